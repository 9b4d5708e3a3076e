package talvatra;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * The table header cell border of the classic Windows look and feel (CustomWindowsLookAndFeel):
 * a light line on the left and a shadow line on the right and bottom, so the cells look raised.
 */
final class TableHeaderBorders
{
  private TableHeaderBorders()
  {
  }

  public static Border createBorder()
  {
    return BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, UIManager.getColor("controlShadow")),
                                              BorderFactory.createMatteBorder(0, 1, 0, 0, UIManager.getColor("controlLtHighlight")));
  }
}
