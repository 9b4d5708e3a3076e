package talvatra;

import java.awt.Color;

/**
 * The colours the compare documents paint their change blocks with, one for each kind of change:
 * added, removed and changed lines, and each of them where the change equals the base.
 */
public interface ColorProvider {
  Color getTextColor();

  Color getAddedEqualBase();

  Color getRemovedColor();

  Color getRemovedEqualBase();

  Color getChangedColor();

  Color getModifiedBackground();
}
