package OblaLia;

import com.ibm.tivoli.monitoring.install.utils.ras.RAS;
import com.ibm.tivoli.monitoring.install.utils.ras.RASLevel;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

/**
 * Helpers for handing secrets to the product's scripts.
 */
public class AgentConfig {

  /**
   * Writes value and confirm, one a line, to a new temporary file that only its owner can read, and
   * returns the file's path. The caller deletes it.
   */
  public static String CreateTmpfile(String value, String confirm)
    throws ClassNotFoundException, IOException {
    RAS.entry(RASLevel.DEBUG_MID, "CreateTmpfile");
    Path file = Files.createTempFile("pw", ".tmp");
    Files.write(file, Arrays.asList(value, confirm));
    RAS.exit(RASLevel.DEBUG_MID, file.toString());
    return file.toString();
  }
}
