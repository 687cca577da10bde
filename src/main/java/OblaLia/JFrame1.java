package OblaLia;

/**
 * Settings of the configuration window, which these command-line tools never open.
 */
public class JFrame1 {
  public static boolean BasicUM;
}
