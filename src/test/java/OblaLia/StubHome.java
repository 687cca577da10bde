package OblaLia;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.rules.TemporaryFolder;

/**
 * A copy of stubs/candlehome in a temporary folder to run the programs on, and a run of a program
 * as it is started.
 */
class StubHome extends TemporaryFolder {
  File dir;
  File tmp;
  String output;
  int exitCode;

  protected void before() throws Throwable {
    super.before();
    dir = new File(getRoot(), "candlehome");
    tmp = newFolder("javatmp");
    new ProcessBuilder("cp", "-r", "stubs/candlehome", dir.getPath()).inheritIO().start().waitFor();
  }

  File file(String path) {
    return new File(dir, path);
  }

  String read(String path) throws Exception {
    return new String(Files.readAllBytes(file(path).toPath()), StandardCharsets.UTF_8);
  }

  void write(String path, String text) throws Exception {
    Files.write(file(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
  }

  /** Starts OblaLia.program on this home for platform li6263 and product cq, input on stdin. */
  String run(String program, String input) throws Exception {
    return start(input, program, "-ch", dir.getPath(), "-a", "li6263", "cq");
  }

  String start(String input, String program, String... args) throws Exception {
    String[] command = new String[5 + args.length];
    command[0] = System.getProperty("java.home") + "/bin/java";
    command[1] = "-Djava.io.tmpdir=" + tmp;
    command[2] = "-cp";
    command[3] = System.getProperty("java.class.path");
    command[4] = "OblaLia." + program;
    System.arraycopy(args, 0, command, 5, args.length);
    Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
    try (OutputStream in = p.getOutputStream()) {
      in.write(input.getBytes(StandardCharsets.UTF_8));
    }
    output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    exitCode = p.waitFor();
    return output;
  }
}
