package talvatra;

import java.awt.Color;

/**
 * The background colours of added, removed and changed lines in a written diff.
 */
public interface DiffColors {
  Color getAddedColor();

  Color getRemovedColor();

  Color getChangedColor();
}
