package utilities;

import com.ibm.tivoli.monitoring.install.nls.in.Messages;

/**
 * Text of an .rc script that is a message key stands for that message's text.
 */
public class RCGlobalizer {

  public static boolean isGlobalized(String text) {
    String key = text.trim();
    return key.length() > 0 && !Messages.getString(key).equals(key);
  }

  public static String getString(String text) {
    return Messages.getString(text.trim());
  }
}
