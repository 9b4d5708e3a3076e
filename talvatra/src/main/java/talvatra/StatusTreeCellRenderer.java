/*
 * Cell renderer that takes the icon and styled text from StatusNode values and gives any other
 * value no icon and no text.
 */
package talvatra;

import javax.swing.Icon;

/**
 * Renders status tree nodes with their icon and styled text.
 */
public final class StatusTreeCellRenderer extends CellRenderer {
  protected Icon getDefaultIcon() {
    return SpinnerIcons.getEmptyIcon();
  }

  protected Icon getIcon(Object value, boolean sel, boolean hasFocus) {
    if (value instanceof StatusNode) {
      return ((StatusNode) value).getIcon();
    }
    else {
      return null;
    }
  }

  protected void renderText(Object value, StyledTextBuilder builder) {
    if (value instanceof StatusNode) {
      ((StatusNode) value).render(builder, getSecondaryColor());
    }
  }
}
