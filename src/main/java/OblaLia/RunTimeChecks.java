package OblaLia;

import java.io.File;

/**
 * What is installed of a product for a platform, read from its version file in the registry.
 */
public class RunTimeChecks {
  private String candleHome;
  private String platformCode;
  private String productCode;

  public RunTimeChecks(String candleHome, String platformCode, String productCode) {
    this.candleHome = candleHome;
    this.platformCode = platformCode;
    this.productCode = productCode;
  }

  /**
   * The platform code when the product is installed for it, else "None".
   */
  public String getBinArch() {
    return new File(verPath()).exists() ? platformCode : "None";
  }

  /**
   * The libraries' platform: they are installed with the binaries, so it is binArch.
   */
  public String getLibArch(String binArch) {
    return binArch;
  }

  /**
   * The installed version, release, modification and fix, two digits each, e.g. "06300000".
   */
  public String getVrmf() {
    String vrmf = "";
    String[] keys = {"ver", "rel", "mod", "fix"};
    for (int i = 0; i < keys.length; i++) {
      vrmf += String.format("%02d", Utilities.GetVersionFromVerFile(verPath(), keys[i]));
    }
    return vrmf;
  }

  private String verPath() {
    return candleHome + "/registry/" + productCode + platformCode + ".ver";
  }
}
