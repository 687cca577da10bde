/*
 * These tests call DBUtils, ITMException and Utilities in-process. They cover how pipe-separated
 * environment records merge by host, how a host's records are rewritten, and how $NAME$ variables
 * fill template lines. They also check that message ids resolve to text or plain text is formatted
 * as given, and that product status depends on a version file under registry.
 */
package OblaLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Exceptions.ITMException;
import Exceptions.ProductNotInstalled;

import java.io.File;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The rules that the jobs rest on: environment records, config records, messages, product status.
 */
public class RulesTest {
  @Rule
  public TemporaryFolder temp = new TemporaryFolder();

  private static Vector lines(String... lines) {
    return new Vector(Arrays.asList(lines));
  }

  @Test
  public void hostRecordsOverrideTheDefaultOnes() {
    // Default records are merged with the li6263 records, where B=3 overrides default 2; the other
    // host's A=9 is ignored, so two keys remain.
    Vector env = lines("# records", "default|A|1|", "default|B|2|", "li6263|B|3|", "other|A|9|", "");
    DBUtils db = new DBUtils("li6263", env);
    assertTrue(db.dbOK());
    Hashtable hostDB = db.getHostDB();
    assertEquals("1", hostDB.get("A"));
    assertEquals("3", hostDB.get("B"));
    assertEquals(2, hostDB.size());
    // FindValue looks up host names, so "other" is found and the key "A" is not.
    assertTrue(db.FindValue("HostName", "other"));
    assertFalse(db.FindValue("HostName", "A"));

    // A record with too few fields, or a file of only comments, leaves dbOK false.
    assertFalse(new DBUtils(lines("default|A|1|", "default|B")).dbOK());
    assertFalse(new DBUtils(lines("# only a comment", "")).dbOK());
  }

  @Test
  public void newRecordsKeepOtherHostsAndCommentLines() {
    Vector env = lines("# records", "default|A|1|", "li6263|A|old|", "other|A|9|", "li6263|Z|gone|");
    Hashtable hostDB = new Hashtable();
    hostDB.put("B", "2");
    hostDB.put("A", "new");
    // Comment lines and other hosts keep their order. Every old li6263 line is dropped, Z
    // included, and the new values follow.
    assertEquals(lines("# records", "default|A|1|", "other|A|9|", "li6263|A|new|", "li6263|B|2|"),
        new DBUtils("li6263", env).createKpcenvRecs("li6263", hostDB));
  }

  @Test
  public void configRecordsTakeTheValuesOfTheirVariables() {
    Hashtable values = new Hashtable();
    values.put("ID", "db2inst1");
    values.put("NAME", "TEPS");
    Vector ini = lines("# template", "", "URL=$NAME$/$ID$", "KEEP=$UNSET$", "PLAIN=1");
    // Comment and blank lines are dropped, and an unset variable such as $UNSET$ stays literal.
    assertEquals(lines("URL=TEPS/db2inst1", "KEEP=$UNSET$", "PLAIN=1"), new DBUtils().createConfigRecs(values, ini));
    assertTrue(new DBUtils().createConfigRecs(values, lines("# only comments", " ")).isEmpty());
  }

  @Test
  public void messagesComeFromTheBundleOrAsGiven() {
    Object[] params = {"/h/config/cq.ini"};
    // The id is looked up in the message bundle and {0} is filled with the path.
    ITMException e = new ITMException(null, "KCIIN2200E", params, 0);
    assertEquals("KCIIN2200E The template file /h/config/cq.ini could not be read or is empty.", e.getLocalizedMessage());
    e = new ITMException(null, "No records for {0}.", new Object[] {"cq"}, 0);
    assertEquals("No records for cq.", e.getUserMessage());
    assertEquals("KCIIN0228E The product is not installed in this home.",
        new ITMException(null, "KCIIN0228E", null, 0).getUserMessage());
  }

  @Test
  public void productStatusNeedsACodeAndAVersionFile() throws Exception {
    File home = temp.getRoot();
    // A null product code gives "unknown" without looking at the folder.
    assertEquals("unknown", Utilities.ProductStatus(null, home.getPath()));
    new File(home, "registry").mkdir();
    new File(home, "registry/cqli6263.ver").createNewFile();
    assertEquals("installed", Utilities.ProductStatus("cq", home.getPath()));
    try {
      // Without registry/hdli6263.ver the call throws ProductNotInstalled carrying KCIIN0228E.
      Utilities.ProductStatus("hd", home.getPath());
      fail();
    } catch (ProductNotInstalled e) {
      assertEquals("KCIIN0228E", e.getMessageId());
    }
  }
}
