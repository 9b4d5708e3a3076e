package talvatra;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.BorderUIResource;

/**
 * The scroll pane border of the classic Windows look and feel (CustomWindowsLookAndFeel): a
 * one-pixel line in the shadow colour.
 */
final class ScrollPaneBorders
{
  private ScrollPaneBorders()
  {
  }

  public static Border createBorder()
  {
    return new BorderUIResource(BorderFactory.createLineBorder(UIManager.getColor("controlShadow")));
  }
}
