/*
 * Each test drives CandleConfigTepsPW and CandleConnectTepsPW, or TepsPWConfig directly, through
 * the StubHome rule. Answers are fed in as standard-input text, and the tests check the printed
 * output, home.exitCode and the files left under the home. The connection test first runs
 * configure so that the records it reads hold known passwords.
 */
package OblaLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Exceptions.CouldNotReadFile;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Hashtable;

import org.junit.Rule;
import org.junit.Test;

/**
 * The jobs of the two programs, started as a user starts them, on a copy of the stand-in home.
 */
public class JobsTest {
  /**
   * JUnit makes a new test instance, and so a new StubHome, for each test method.
   */
  @Rule
  public StubHome home = new StubHome();

  /**
   * Answers the configuration prompts in order: a blank line keeps the default administrator ID
   * db2inst1, then the administrator password twice, the user ID, and the user password twice.
   */
  private void configure(String adminPw, String userId, String userPw) throws Exception {
    home.run("CandleConfigTepsPW", "\n" + adminPw + "\n" + adminPw + "\n" + userId + "\n" + userPw + "\n" + userPw + "\n");
  }

  @Test
  public void configurationStoresTheAnswersAndRegistersTheConfig() throws Exception {
    // a confirmation that does not match is refused and the password asked again
    String out = home.run("CandleConfigTepsPW", "\nadminpw\nadminpw\ndb2user\nuserpw\nother\nuserpw\nuserpw\n");
    // Passing out as the message shows the program's whole output when the assertion fails.
    assertEquals(out, 0, home.exitCode);
    assertTrue(out, out.contains("Portal Server database settings\nDatabase administrator ID(default is: db2inst1): "));
    assertTrue(out, out.contains("KCIIN0535W"));
    assertTrue(out, out.endsWith("Portal Server PW configuration completed...\n"));
    String env = home.read("config/.ConfigData/kcqenv");
    assertTrue(env, env.contains("default|DB2ID|root|\ndefault|DB2PW||\n"));
    // The two ADMINISTRATOR records sit together because createKpcenvRecs writes the host's
    // records sorted by key; the default records are kept as they were.
    assertTrue(env, env.contains("li6263|ADMINISTRATORID|db2inst1|\nli6263|ADMINISTRATORPW|adminpw|\n"));
    assertTrue(env, env.contains("li6263|DB2ID|db2user|\n"));
    assertTrue(env, env.contains("li6263|DB2PW|userpw|\n"));
    assertEquals("DB_NAME=TEPS\nDB_ADMIN_ID=db2inst1\nDB_USER_ID=db2user\nDB_DIR=/opt/ibm/db2\n",
        home.read("config/cq.config"));
    // One "pc|path|" line, the form updateConfigInfo writes.
    assertEquals("cq|" + home.file("config/cq.config") + "|\n", home.read("registry/configinfo"));
    assertEquals("cq\n", home.read("registry/autorun"));
  }

  @Test
  public void connectionTestTriesBothUsersWithTheirPasswords() throws Exception {
    // A blank user ID keeps DB2ID root, so root gets the wrong password and fails while db2inst1
    // with adminpw succeeds.
    configure("adminpw", "", "wrongpw");
    String out = home.run("CandleConnectTepsPW", "");
    assertEquals(out, 0, home.exitCode);
    assertTrue(out, out.contains("Connect to TEPS for db2inst1 succeeded\nConnect to TEPS for root failed\n"));
    assertEquals("password files are deleted", 0, home.tmp.list().length);

    // An unknown user ID stops the program with KCIIN2487E before any connect is tried.
    configure("adminpw", "nosuchuser9", "userpw");
    out = home.run("CandleConnectTepsPW", "");
    assertNotEquals(0, home.exitCode);
    assertTrue(out, out.contains("KCIIN2487E The database user nosuchuser9 "));
    assertFalse(out, out.contains("Connect to"));
  }

  @Test
  public void configureTepsPWWritesAndRegistersTheConfig() throws Exception {
    Hashtable values = new Hashtable();
    values.put("DB2NAME", "DB");
    values.put("ADMINISTRATORID", "adm");
    values.put("DB2ID", "usr");
    String h = home.dir.getPath();
    TepsPWConfig.configureTepsPW(h, "cq", values, new HashMap(), "li6263");
    // Running twice checks that the files are rewritten, not appended to.
    TepsPWConfig.configureTepsPW(h, "cq", values, new HashMap(), "li6263");
    // DB2DIR is not among the values, so the $DB2DIR$ placeholder stays as written.
    assertEquals("DB_NAME=DB\nDB_ADMIN_ID=adm\nDB_USER_ID=usr\nDB_DIR=$DB2DIR$\n", home.read("config/cq.config"));
    assertEquals("one line a product", "cq|" + h + "/config/cq.config|\n", home.read("registry/configinfo"));

    // Without the cq.ini template the call fails with CouldNotReadFile, id KCIIN2200E.
    home.file("config/cq.ini").delete();
    try {
      TepsPWConfig.configureTepsPW(h, "cq", values, new HashMap(), "li6263");
      fail();
    } catch (CouldNotReadFile e) {
      assertEquals("KCIIN2200E", e.getMessageId());
    }
  }

  @Test
  public void bothProgramsStopOnAMissingProductHomeOrRecords() throws Exception {
    String[] programs = {"CandleConfigTepsPW", "CandleConnectTepsPW"};
    for (int i = 0; i < programs.length; i++) {
      // A fresh empty folder given as the home has no cq version file in its registry, so
      // ProductStatus throws KCIIN0228E.
      String out = home.start("", programs[i], "-ch", home.newFolder().getPath(), "-a", "li6263", "cq");
      assertTrue(out, out.startsWith("KCIIN0228E"));
      assertNotEquals(0, home.exitCode);
      out = home.start("", programs[i]);
      assertTrue(out, out.startsWith("KCIIN0216E"));
      assertNotEquals(0, home.exitCode);
    }

    // a record for this machine's host name only warns
    String env = home.read("config/.ConfigData/kcqenv");
    home.write("config/.ConfigData/kcqenv", env + InetAddress.getLocalHost().getHostName() + "|DB2NAME|X|\n");
    String out = home.run("CandleConnectTepsPW", "");
    // The box top is built by BoxFormat: corner '+', one '-', a space, the title, a space, then
    // more '-'.
    assertTrue(out, out.startsWith("+- Warning ---"));
    assertTrue(out, out.contains("| KCIIN0219W "));
    assertTrue(out, out.contains("Portal Server PW connection test completed..."));

    // A line with no '|' fields fails dbOK, and the program reports KCIIN0218E rather than
    // KCIIN0217E, which is given for the missing file below.
    home.write("config/.ConfigData/kcqenv", env + "broken line\n");
    out = home.run("CandleConfigTepsPW", "");
    assertTrue(out, out.startsWith("KCIIN0218E"));

    home.file("config/.ConfigData/kcqenv").delete();
    out = home.run("CandleConfigTepsPW", "");
    assertTrue(out, out.startsWith("KCIIN0217E"));
    assertNotEquals(0, home.exitCode);
  }
}
