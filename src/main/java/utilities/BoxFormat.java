package utilities;

/**
 * Draws a box around lines of text.
 */
public class BoxFormat {

  /**
   * The lines of text inside a box drawn with h (top and bottom), v (sides) and corner, with the
   * title in the top border.
   */
  public static String formatAsString(String text, String title, char h, char v, char corner) {
    String[] lines = text.split("\n");
    int width = title.length() + 2;
    for (int i = 0; i < lines.length; i++) {
      width = Math.max(width, lines[i].length());
    }
    StringBuffer box = new StringBuffer();
    box.append(corner).append(h).append(' ').append(title).append(' ');
    box.append(repeat(h, width - title.length() - 1)).append(corner).append('\n');
    for (int i = 0; i < lines.length; i++) {
      box.append(v).append(' ').append(lines[i]);
      box.append(repeat(' ', width - lines[i].length() + 1)).append(v).append('\n');
    }
    box.append(corner).append(repeat(h, width + 2)).append(corner).append('\n');
    return box.toString();
  }

  private static String repeat(char c, int count) {
    return String.valueOf(c).repeat(count);
  }
}
