package talvatra;

import java.awt.Color;

import javax.swing.border.MatteBorder;

/**
 * A one-pixel line in the given colour on each chosen side of a panel (top, left, bottom, right),
 * separating a header or button area from the rest of a dialog.
 */
public class PanelBorder extends MatteBorder {
  public PanelBorder(Color color, boolean top, boolean left, boolean bottom, boolean right) {
    super(top ? 1 : 0, left ? 1 : 0, bottom ? 1 : 0, right ? 1 : 0, color);
  }
}
