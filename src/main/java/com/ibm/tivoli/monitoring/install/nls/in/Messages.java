package com.ibm.tivoli.monitoring.install.nls.in;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The installer's message texts, from the messages.properties bundle beside this class.
 */
public class Messages {
  private static Properties texts = new Properties();

  static {
    try (InputStream in = Messages.class.getResourceAsStream("messages.properties")) {
      texts.load(in);
    } catch (IOException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  /**
   * The text of key; a key that is not in the bundle comes back as itself.
   */
  public static String getString(String key) {
    return texts.getProperty(key, key);
  }
}
