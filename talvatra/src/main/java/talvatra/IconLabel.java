/*
 * Opaque label that shows one icon centered both ways, used for the splash and credits images.
 */
package talvatra;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public final class IconLabel extends JLabel {
    public IconLabel(Icon icon) {
        setIcon(icon);
        setHorizontalAlignment(SwingConstants.CENTER);
        setVerticalAlignment(SwingConstants.CENTER);
        setOpaque(true);
    }
}
