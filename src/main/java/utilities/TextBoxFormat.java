package utilities;

/**
 * Wraps text into lines of at most a given width.
 */
public class TextBoxFormat {

  /**
   * Wraps text at spaces into lines of at most width characters, each ending in a line break. A
   * line break in the text starts a new line; a word longer than width stands on a line of its own.
   * Style 1, the only one used, is plain left-aligned text.
   */
  public static String format(String text, int width, int style) {
    StringBuffer out = new StringBuffer();
    String[] paragraphs = text.split("\n");
    for (int i = 0; i < paragraphs.length; i++) {
      String line = "";
      String[] words = paragraphs[i].trim().split(" +");
      for (int j = 0; j < words.length; j++) {
        if (line.length() == 0) {
          line = words[j];
        } else if (line.length() + 1 + words[j].length() <= width) {
          line = line + " " + words[j];
        } else {
          out.append(line).append('\n');
          line = words[j];
        }
      }
      out.append(line).append('\n');
    }
    return out.toString();
  }

  public static String formatAsString(String text, int width, int style) {
    return format(text, width, style);
  }
}
