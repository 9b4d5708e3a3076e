/*
 * Extends ColorProvider with one accessor that returns a single Color.
 */
package talvatra;

import java.awt.Color;

public interface MergeColorSource extends ColorProvider {
    Color getColor();
}
