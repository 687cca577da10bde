package com.ibm.tivoli.monitoring.install.utils.ras;

import java.util.logging.Level;

/**
 * The trace and log levels. All lie below INFO, so a plain run logs nothing; a
 * java.util.logging configuration file turns them on.
 */
public class RASLevel {
  public static final Level LOG_INFO = Level.CONFIG;
  public static final Level DEBUG_MIN = Level.FINE;
  public static final Level DEBUG_MID = Level.FINER;
  public static final Level DEBUG_MAX = Level.FINEST;
}
