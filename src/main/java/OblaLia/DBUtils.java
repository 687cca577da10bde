package OblaLia;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The environment records of a product, one a line: "HostName|KEY|value|". The host "default"
 * applies to every host, and a host's own records override it. Blank lines and lines starting with
 * '#' are not records.
 */
public class DBUtils {
  private static final Pattern VARIABLE = Pattern.compile("\\$([^$\\s]+)\\$");
  private String host;
  private Vector lines;

  public DBUtils() {
    this(null, null);
  }

  public DBUtils(Vector lines) {
    this(null, lines);
  }

  public DBUtils(String host, Vector lines) {
    this.host = host;
    this.lines = (lines == null) ? new Vector() : lines;
  }

  /**
   * True when there is at least one record and every other line is blank or a comment.
   */
  public boolean dbOK() {
    boolean found = false;
    for (int i = 0; i < lines.size(); i++) {
      String line = (String) lines.elementAt(i);
      if (isRecordLine(line)) {
        if (fields(line) == null) {
          return false;
        }
        found = true;
      }
    }
    return found;
  }

  /**
   * True when a record holds value in the named field; the programs look up "HostName", the first.
   */
  public boolean FindValue(String field, String value) {
    for (int i = 0; i < lines.size(); i++) {
      String[] f = fields((String) lines.elementAt(i));
      if (f != null && field.equals("HostName") && f[0].equals(value)) {
        return true;
      }
    }
    return false;
  }

  /**
   * KEY to value: the default records, overridden by this host's.
   */
  public Hashtable getHostDB() {
    Hashtable hostDB = new Hashtable();
    String[] hosts = {"default", host};
    for (int h = 0; h < hosts.length; h++) {
      for (int i = 0; i < lines.size(); i++) {
        String[] f = fields((String) lines.elementAt(i));
        if (f != null && f[0].equals(hosts[h])) {
          hostDB.put(f[1], f[2]);
        }
      }
    }
    return hostDB;
  }

  /**
   * The file's new lines: every line that is not a record of host, in its order, then a record of
   * host for each entry of hostDB, sorted by key.
   */
  public Vector createKpcenvRecs(String host, Hashtable hostDB) {
    Vector recs = new Vector();
    for (int i = 0; i < lines.size(); i++) {
      String[] f = fields((String) lines.elementAt(i));
      if (f == null || !f[0].equals(host)) {
        recs.addElement(lines.elementAt(i));
      }
    }
    Vector keys = new Vector(hostDB.keySet());
    Collections.sort(keys);
    for (Enumeration e = keys.elements(); e.hasMoreElements();) {
      String key = (String) e.nextElement();
      recs.addElement(host + "|" + key + "|" + hostDB.get(key) + "|");
    }
    return recs;
  }

  /**
   * One line for each ini line that is neither blank nor a comment, with each $KEY$ replaced by
   * the value of KEY where values holds it.
   */
  public Vector createConfigRecs(Map values, Vector iniLines) {
    Vector recs = new Vector();
    for (int i = 0; i < iniLines.size(); i++) {
      String line = (String) iniLines.elementAt(i);
      if (!isRecordLine(line)) {
        continue;
      }
      Matcher m = VARIABLE.matcher(line);
      StringBuffer rec = new StringBuffer();
      while (m.find()) {
        Object value = values.get(m.group(1));
        m.appendReplacement(rec, Matcher.quoteReplacement(value == null ? m.group() : value.toString()));
      }
      m.appendTail(rec);
      recs.addElement(rec.toString());
    }
    return recs;
  }

  private static boolean isRecordLine(String line) {
    String t = line.trim();
    return t.length() > 0 && !t.startsWith("#");
  }

  // The host, key and value of a record line, or null when the line is not a whole record.
  private static String[] fields(String line) {
    if (!isRecordLine(line)) {
      return null;
    }
    String[] f = line.trim().split("\\|", -1);
    if (f.length < 3 || f[0].length() == 0 || f[1].length() == 0) {
      return null;
    }
    return f;
  }
}
