package OblaLia;

/**
 * Settings of the current configuration session.
 */
public class sessionParms {
  public static String CandleHome;
  public static String currentArch;
  public static boolean BasicUM;
  // These command-line tools have no window, so this stays false.
  public static boolean UsingGUI = false;
}
