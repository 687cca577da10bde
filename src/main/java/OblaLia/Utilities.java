package OblaLia;

import Exceptions.ITMException;
import Exceptions.ProductNotInstalled;
import Exceptions.UnableToPrompt;

import com.ibm.icu.text.MessageFormat;
import com.ibm.tivoli.monitoring.install.nls.in.Messages;
import com.ibm.tivoli.monitoring.install.utils.ras.RAS;
import com.ibm.tivoli.monitoring.install.utils.ras.RASLevel;

import java.io.BufferedReader;
import java.io.Console;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Installed-home, prompting and validation helpers of the configuration tools.
 */
public class Utilities {
  private static final Pattern RANGE = Pattern.compile("(-?\\d+)-(-?\\d+)");
  private static final String LABEL = "[A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?";
  private static BufferedReader stdin = null;

  /**
   * The whole number of key in a .ver file of "key = value" lines, or -1 when it cannot be read.
   */
  public static int GetVersionFromVerFile(String verPath, String key) {
    Vector lines = MoreCSI.getBigKFile(verPath);
    for (int i = 0; lines != null && i < lines.size(); i++) {
      String line = (String) lines.elementAt(i);
      int eq = line.indexOf('=');
      if (eq > 0 && line.substring(0, eq).trim().equals(key)) {
        try {
          return Integer.parseInt(line.substring(eq + 1).trim());
        } catch (NumberFormatException e) {
          return -1;
        }
      }
    }
    return -1;
  }

  /**
   * "unknown" without a product code, "installed" when the home's registry holds a version file of
   * the product.
   */
  public static String ProductStatus(String productCode, String candleHome) throws ProductNotInstalled {
    if (productCode == null || productCode.length() == 0) {
      return "unknown";
    }
    String[] verFiles = new File(candleHome, "registry").list(
        (dir, name) -> name.startsWith(productCode) && name.endsWith(".ver"));
    if (verFiles == null || verFiles.length == 0) {
      throw new ProductNotInstalled(null, "KCIIN0228E", null, 0);
    }
    return "installed";
  }

  public static String GetHostName() throws UnknownHostException {
    return InetAddress.getLocalHost().getHostName();
  }

  /**
   * The environment records of the file for host, or null when it cannot be read, is empty or
   * holds a broken record.
   */
  public static DBUtils readDB(String envPath, String host) {
    Vector lines = MoreCSI.getBigKFile(envPath);
    if (lines == null || lines.isEmpty()) {
      return null;
    }
    DBUtils db = new DBUtils(host, lines);
    return db.dbOK() ? db : null;
  }

  /**
   * Rewrites the record file with hostDB as host's records.
   */
  public static void writeDB(String envPath, String host, DBUtils dbUtils, Hashtable hostDB)
    throws ITMException {
    MoreCSI.createBigKFile(envPath, dbUtils.createKpcenvRecs(host, hostDB));
  }

  /**
   * The entries of hostDB whose key starts with prefix, keyed without it.
   */
  public static Map extractIniEntriesFromConfig(Hashtable hostDB, String prefix) {
    Map entries = new HashMap();
    for (Enumeration e = hostDB.keys(); e.hasMoreElements();) {
      String key = (String) e.nextElement();
      if (key.startsWith(prefix)) {
        entries.put(key.substring(prefix.length()), hostDB.get(key));
      }
    }
    return entries;
  }

  /**
   * Stand-in for starting the configured products at boot: the system's init is not touched.
   * registry/autorun is rewritten with the code of each product that has a config file.
   */
  public static void updateAutoRun(String candleHome) throws ITMException {
    String[] configs = new File(candleHome, "config").list((dir, name) -> name.endsWith(".config"));
    Vector codes = new Vector();
    if (configs != null) {
      Arrays.sort(configs);
      for (int i = 0; i < configs.length; i++) {
        codes.addElement(configs[i].substring(0, configs[i].length() - ".config".length()));
      }
    }
    MoreCSI.createBigKFile(candleHome + "/registry/autorun", codes);
  }

  /**
   * Shows text unless silent; a prompt without newline keeps the cursor on its line.
   */
  public static void PFI_sho(boolean silent, boolean newline, String text) {
    if (silent) {
      return;
    }
    if (newline) {
      System.out.println(text);
    } else {
      System.out.print(text);
      System.out.flush();
    }
  }

  /**
   * One answer line from standard input, not echoed when hidden and a console is attached.
   * Throws UnableToPrompt at the end of input.
   */
  public static String PFI_input(boolean silent, int defaultLength, boolean hidden) throws UnableToPrompt {
    String answer = null;
    Console console = System.console();
    if (hidden && console != null) {
      char[] secret = console.readPassword();
      if (secret != null) {
        answer = new String(secret);
      }
    } else {
      try {
        if (stdin == null) {
          stdin = new BufferedReader(new InputStreamReader(System.in));
        }
        answer = stdin.readLine();
      } catch (IOException e) {
        RAS.exception(e);
      }
    }
    if (answer == null) {
      throw new UnableToPrompt();
    }
    return answer;
  }

  public static void PFI_err(boolean silent, String text) {
    if (!silent) {
      System.out.println(text);
    }
  }

  /**
   * Throws unless spec is a port number from 1 to 65535.
   */
  public static void editPortSpec(String spec, boolean flag) throws ITMException {
    if (!isPort(spec)) {
      Object[] msg2915 = {spec};
      throw new ITMException(null, "KCIIN2915E", msg2915, 0);
    }
  }

  /**
   * "" when input is a port number other than port, else the message to show.
   */
  public static String validatePort(String input, String port) {
    if (!isPort(input)) {
      return message("KCIIN2915E", input);
    }
    if (isPort(port) && Integer.parseInt(input.trim()) == Integer.parseInt(port.trim())) {
      return message("KCIIN2916E", port);
    }
    return "";
  }

  /**
   * "" when input is a whole number within range, written "min-max", else the message to show.
   */
  public static String validateNumberInRange(String input, String range) {
    Matcher m = RANGE.matcher(range.trim());
    if (!m.matches()) {
      return message("KCIIN2918E", range);
    }
    try {
      long value = Long.parseLong(input.trim());
      if (value >= Long.parseLong(m.group(1)) && value <= Long.parseLong(m.group(2))) {
        return "";
      }
    } catch (NumberFormatException e) {
      RAS.traceText(RASLevel.DEBUG_MAX, "Not a whole number: " + input);
    }
    return message("KCIIN2917E", input, m.group(1), m.group(2));
  }

  /**
   * "" for a DNS domain name: dot-separated labels of letters, digits and hyphens, 1 to 63
   * characters, no hyphen at either end.
   */
  public static String validateDomainName(String input) {
    if (input.matches(LABEL + "(\\." + LABEL + ")*")) {
      return "";
    }
    return message("KCIIN2919E", input);
  }

  /**
   * "" for no override (blank) or a domain name.
   */
  public static String validateItmDomainOverride(String input) {
    return input.trim().length() == 0 ? "" : validateDomainName(input);
  }

  private static boolean isPort(String spec) {
    if (spec == null || !spec.trim().matches("\\d{1,5}")) {
      return false;
    }
    int port = Integer.parseInt(spec.trim());
    return port >= 1 && port <= 65535;
  }

  private static String message(String key, Object... params) {
    return MessageFormat.format(Messages.getString(key), params);
  }
}
