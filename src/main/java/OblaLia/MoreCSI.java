package OblaLia;

import Exceptions.ITMException;

import com.ibm.tivoli.monitoring.install.utils.ras.RAS;
import com.ibm.tivoli.monitoring.install.utils.ras.RASLevel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * File and command helpers of the configuration tools.
 */
public class MoreCSI {

  /**
   * The lines of a file, or null when it cannot be read.
   */
  public static Vector getBigKFile(String path) {
    Vector lines = new Vector();
    try (BufferedReader in = new BufferedReader(new FileReader(path))) {
      String line;
      while ((line = in.readLine()) != null) {
        lines.addElement(line);
      }
    } catch (IOException e) {
      RAS.traceText(RASLevel.DEBUG_MIN, "Could not read " + path + ": " + e);
      return null;
    }
    return lines;
  }

  /**
   * Replaces the file with the elements of lines, one a line.
   */
  public static void createBigKFile(String path, Vector lines) throws ITMException {
    try (PrintWriter out = new PrintWriter(new FileWriter(path))) {
      for (int i = 0; i < lines.size(); i++) {
        out.print(lines.elementAt(i) + "\n");
      }
      if (out.checkError()) {
        throw new IOException("Could not write " + path);
      }
    } catch (IOException e) {
      RAS.exception(e);
      Object[] msg0229 = {e.toString()};
      throw new ITMException(e, "KCIIN0229E", msg0229, 0);
    }
  }

  /**
   * Registers the product's config file in registry/configinfo of the home that holds it, one
   * line "pc|configPath|" a product, replacing the product's old line.
   */
  public static void updateConfigInfo(String productCode, String configPath) throws ITMException {
    File home = new File(configPath).getAbsoluteFile().getParentFile().getParentFile();
    String infoPath = home + "/registry/configinfo";
    Vector lines = getBigKFile(infoPath);
    Vector newLines = new Vector();
    if (lines != null) {
      for (int i = 0; i < lines.size(); i++) {
        if (!((String) lines.elementAt(i)).startsWith(productCode + "|")) {
          newLines.addElement(lines.elementAt(i));
        }
      }
    }
    newLines.addElement(productCode + "|" + configPath + "|");
    createBigKFile(infoPath, newLines);
  }

  /**
   * Runs a command line, split into words at white space, with its output on standard output.
   * Returns the exit status, or -1 when the command cannot be run.
   */
  public static int execCmd(String commandLine) {
    return run(commandLine, ProcessBuilder.Redirect.INHERIT);
  }

  /**
   * As execCmd, with the command's output discarded.
   */
  public static int execCmd2(String commandLine) {
    return run(commandLine, ProcessBuilder.Redirect.DISCARD);
  }

  private static int run(String commandLine, ProcessBuilder.Redirect output) {
    RAS.traceText(RASLevel.DEBUG_MID, "Running " + commandLine);
    try {
      ProcessBuilder pb = new ProcessBuilder(commandLine.trim().split("\\s+"));
      pb.redirectErrorStream(true).redirectOutput(output);
      Process p = pb.start();
      p.getOutputStream().close();
      return p.waitFor();
    } catch (IOException | InterruptedException e) {
      RAS.exception(e);
      return -1;
    }
  }
}
