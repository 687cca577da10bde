/*
 * Each test writes a prompt script into a stub home and runs the configuration program as a
 * separate process, feeding its answers on standard input. It then checks the printed prompts and
 * messages, and the records stored in config/.ConfigData/kcqenv. configure always requires exit
 * code 0. assertRecords needs each record to appear as a whole line for host li6263.
 */
package OblaLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;

/**
 * The rules of the .rc prompt script, run by the configuration program on scripts of its own.
 */
public class PromptScriptTest {
  @Rule
  public StubHome home = new StubHome();

  private String configure(String script, String input) throws Exception {
    home.write("config/.cq.rc", script);
    String out = home.run("CandleConfigTepsPW", input);
    // The output is the failure message, so a non-zero exit shows what the program printed.
    assertEquals(out, 0, home.exitCode);
    return out;
  }

  private void assertRecords(String... records) throws Exception {
    String env = home.read("config/.ConfigData/kcqenv");
    for (int i = 0; i < records.length; i++) {
      // The leading newline and closing pipe make the match a whole line, so "A|2" cannot match
      // inside "AA|2".
      assertTrue(records[i] + " in " + env, env.contains("\nli6263|" + records[i] + "|\n"));
    }
  }

  @Test
  public void textConditionsLoopsAndDefaults() throws Exception {
    // Answer "4" is refused for the list 1,2,3 and "2" is taken for A, while blank answers take
    // the shown defaults. In the loop "bad" is refused as a number, and after "/x" no further
    // prompt appears.
    String out = configure("*Plain text\n*   KCIIN0219W\nA|Pick|1|-l 1,2,3\n"
        + "if A=1\n *one\nelseif A=2\n *two\nelse\n *other\nendif\n"
        + "if A=2\n if not $DB2NAME=TEPS\n  *inner wrong\n elseif !A=3 and $DB2NAME=TEPS\n  *inner right\n endif\nendif\n"
        + "if A=1 or A=3\n *wrong or\nendif\n"
        + "B|From A|v$A$|\nDB2NAME|Stored|zz|\nXCMSTYPE|X|x|\nCMSTYPE|Type|t|\nD|From type|$CMSTYPE$-$TYPE$|\n"
        + "loop\nN|Name|x|-n\nendloop\nAFTER|After|y|\n",
        "4\n2\n\n\n\n\n\n1\nbad\n2\n/x\n");
    // The leading spaces before the message id in the script line are kept in the printed text.
    assertTrue(out, out.contains("Plain text\n   KCIIN0219W The environment records hold entries for the host name of this\n"
        + "   machine. They are not"));
    assertTrue(out, out.contains("KCIIN0530W"));
    // Defaults expand variables: $A$ gives v2, and the stored DB2NAME TEPS replaces the script
    // default zz. $CMSTYPE$ becomes t, but $TYPE$ stays as written because XCMSTYPE does not match
    // it.
    assertTrue(out, out.contains("Pick(default is: 1): two\ninner right\nFrom A(default is: v2): Stored(default is: TEPS): X(default is: x): Type(default is: t): "
        + "From type(default is: t-$TYPE$): "));
    // Only the A=2 branch prints, and in the nested block only "!A=3 and $DB2NAME=TEPS" holds.
    assertFalse(out, out.contains("one\n") || out.contains("other") || out.contains("wrong") || out.contains("After"));
    assertTrue(out, out.contains("KCIIN0533W"));
    assertRecords("A|2", "B|v2", "DB2NAME|TEPS", "N_1|1", "N_2|2");
    // Loop answers are stored as N_1 and N_2, and no third entry follows the "/x".
    assertFalse(home.read("config/.ConfigData/kcqenv").contains("N_3"));
  }

  @Test
  public void attributesRefuseBadAnswersAndTakeGoodOnes() throws Exception {
    String out = configure("L|List| |-l a,b\nX|Exclude|ok|-x root\nN|Number| |-n\nZ|Max| |-z 3\nAA|Min| |-a 3\n"
        + "LC|Lower| |-lowercase\nP|Port| |-p\nVP|Other port| |-vp 1918\nVR|Range| |-vr 1-10\nVD|Domain| |-vd\n"
        + "VD2|Override| |-vd2\nH|Secret| |-h\nC|Confirm| |-c\nT|Choice|Yes|-t 1=Yes,2=No\nT2|Choice2|Yes|-t 1=Yes,2=No\n"
        + "SU|Up| |-su\nSL|Down| |-sl\nVRX|No range| |-vr\n",
        "c\na\nmyroot\nfine\nx\n12\nabcd\nabc\nabc\nabcd\nAb\nab\n0\n80\n1918\n1919\n11\n5\n-a.com\na.com\n"
        + "a_b\n\n\ns\nc1\nc2\nc3\nc3\n\n2\nhello\nWORLD\nr\n");
    // Each bad answer in the input must produce its refusal once before a good answer is taken.
    String[] refusals = {"KCIIN0530W", "KCIIN0532W The value may not contain root.", "KCIIN0533W", "KCIIN0534W",
      "KCIIN2486W", "KCIIN0536W", "8-{ KCIIN2915E 0 is not", "KCIIN2916E", "KCIIN2917E 11", "KCIIN2919E -a.com",
      "KCIIN2919E a_b", "KCIIN0529W", "KCIIN0535W", "Choice(default is: 1)", "KCIIN2918E"};
    for (int i = 0; i < refusals.length; i++) {
      assertTrue(refusals[i] + " in " + out, out.contains(refusals[i]));
    }
    // T2 stores "No" because answer 2 maps through 1=Yes,2=No. SU is stored upper-cased and SL
    // lower-cased.
    assertRecords("L|a", "X|fine", "N|12", "Z|abc", "AA|abcd", "LC|ab", "P|80", "VP|1919", "VR|5", "VD|a.com",
        "VD2| ", "H|s", "C|c3", "T|Yes", "T2|No", "SU|HELLO", "SL|world", "VRX|r");
  }

  @Test
  public void includesDelimiterFlagsAndTheEndOfInput() throws Exception {
    home.file("tmp").mkdir();
    // The main script here is .cqPW.rc, with ";" as the field delimiter and version-guarded
    // includes: new.rc is left out, while same.rc and older.rc are read.
    home.write("config/.cqPW.rc", "#delimiter ;\n#include inc.rc\n#include new.rc 06300001\n"
        + "#include same.rc 06300000\n#include older.rc < 06300001\n");
    home.write("config/inc.rc", "DB_FLAG;Database;n;\nDB_HOST;Host;h1;\nWEB_FLAG;Web;y;\nWEB_HOST;Web host;w1;\n");
    home.write("config/new.rc", "NEW;New;n;\n");
    home.write("config/same.rc", "SAME;Same;s;\n");
    home.write("config/older.rc", "OLD;Old;o;\n");
    // .cq.rc is empty, so every prompt comes from .cqPW.rc and its includes.
    String out = configure("", "\n\nw2\n\n\n");
    // Answering the default n to DB_FLAG skips the Host prompt.
    assertFalse(out, out.contains("Host(") || out.contains("New("));
    assertRecords("DB_FLAG|n", "DB_COMMENT|#", "DB_HOST|h1", "WEB_COMMENT|e", "WEB_HOST|w2", "SAME|s", "OLD|o");
    assertFalse(home.read("config/.ConfigData/kcqenv").contains("NEW"));

    // run is used instead of configure because empty input must end with KCIIN0230E and a non-zero
    // exit.
    out = home.run("CandleConfigTepsPW", "");
    assertTrue(out, out.endsWith("Database(default is: n): KCIIN0230E No answer could be read, so the prompting cannot go on.\n"));
    assertNotEquals(0, home.exitCode);
  }
}
