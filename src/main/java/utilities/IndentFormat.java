package utilities;

/**
 * Indents lines of text.
 */
public class IndentFormat {

  /**
   * Puts count copies of ch in front of each line from index fromLine on.
   */
  public static String formatAsString(String text, int fromLine, int count, char ch) {
    String[] lines = text.split("\n", -1);
    String indent = String.valueOf(ch).repeat(count);
    StringBuffer out = new StringBuffer();
    for (int i = 0; i < lines.length; i++) {
      if (i >= fromLine && (i < lines.length - 1 || lines[i].length() > 0)) {
        out.append(indent);
      }
      out.append(lines[i]);
      if (i < lines.length - 1) {
        out.append('\n');
      }
    }
    return out.toString();
  }
}
