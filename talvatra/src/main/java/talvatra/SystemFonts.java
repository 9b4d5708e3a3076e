package talvatra;

import java.awt.Font;

import javax.swing.UIManager;

/**
 * The fonts of the current look and feel that labels and help texts use.
 */
public final class SystemFonts {

  private SystemFonts() {
  }

  /**
   * The look and feel's label font, or 12 pt Dialog when it has none.
   */
  public static Font getSystemFont() {
    Font font = UIManager.getFont("Label.font");
    return font != null ? font : new Font(Font.DIALOG, Font.PLAIN, 12);
  }

  /**
   * The system font two points smaller, for hints and notes.
   */
  public static Font getSmallFont() {
    Font font = getSystemFont();
    return font.deriveFont(font.getSize2D() - 2);
  }

  /**
   * The system font in bold, for headings.
   */
  public static Font getEmphasizedFont() {
    return getSystemFont().deriveFont(Font.BOLD);
  }

  /**
   * Help texts use the system font.
   */
  public static Font getCustomFont() {
    return getSystemFont();
  }
}
