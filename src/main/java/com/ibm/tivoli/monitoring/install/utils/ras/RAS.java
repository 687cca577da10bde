/*
 * Every public method goes through trace or straight into log, which tests the level first and
 * only then walks the stack to find the caller it names. The one logger is the only shared state.
 */
package com.ibm.tivoli.monitoring.install.utils.ras;

import com.ibm.icu.text.MessageFormat;
import com.ibm.tivoli.monitoring.install.nls.in.Messages;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Trace and message log, handed on to java.util.logging under the logger "RAS". Each record names
 * the class and method that traced it.
 */
public class RAS {
  private static final Logger LOG = Logger.getLogger("RAS");

  public static void entry(Level level, Object parms) {
    trace(level, "entry " + text(parms));
  }

  public static void exit(Level level) {
    trace(level, "exit");
  }

  public static void exit(Level level, Object result) {
    trace(level, "exit " + text(result));
  }

  public static void exit(Level level, String message, String action) {
    trace(level, "exit " + message + ": " + action);
  }

  public static void traceText(Level level, String text) {
    trace(level, text);
  }

  /**
   * The text is taken as a message key. Text that is no key comes back from Messages unchanged,
   * and with no params it is not run through MessageFormat.
   */
  public static void logText(String text) {
    logText(text, null);
  }

  /**
   * Logs the text of a message key, formatted with params when there are any.
   */
  public static void logText(String key, Object[] params) {
    String text = Messages.getString(key);
    trace(RASLevel.LOG_INFO, params == null ? text : MessageFormat.format(text, params));
  }

  /**
   * Exceptions go out at LOG_INFO, which is CONFIG, with the throwable attached so that its stack
   * trace is logged too.
   */
  public static void exception(Throwable t) {
    log(RASLevel.LOG_INFO, "exception", t);
  }

  private static void trace(Level level, String text) {
    log(level, text, null);
  }

  private static void log(Level level, String text, Throwable t) {
    if (LOG.isLoggable(level)) {
      // Skipping every RAS frame leaves the public method's caller first; for example,
      // MoreCSI.run's traceText call is named MoreCSI.run.
      StackWalker.StackFrame caller = StackWalker.getInstance().walk(frames -> frames
          .filter(f -> !f.getClassName().equals(RAS.class.getName())).findFirst().get());
      LOG.logp(level, caller.getClassName(), caller.getMethodName(), text, t);
    }
  }

  /**
   * Arrays print their elements, so {"a", 1} logs as [a, 1].
   */
  private static String text(Object o) {
    return o instanceof Object[] ? Arrays.deepToString((Object[]) o) : String.valueOf(o);
  }
}
