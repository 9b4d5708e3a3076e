package talvatra;

import java.awt.Color;

/**
 * The colours the merge documents paint their change blocks with (see ColorScheme2): added,
 * removed and changed lines.
 */
public interface ColorProvider {
  Color getTextColor();

  Color getRemovedColor();

  Color getChangedColor();
}
