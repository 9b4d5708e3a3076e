package talvatra;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Toolbar icon of the compare views' ignore-whitespace option.
 */
public final class IgnoreIcons {
  private static final Icon ignoreWhitespace = new ImageIcon(IgnoreIcons.class.getResource("/images/ignore-whitespace.png"));

  private IgnoreIcons() {
  }

  public static Icon getIgnoreWhitespaceIcon() {
    return ignoreWhitespace;
  }
}
