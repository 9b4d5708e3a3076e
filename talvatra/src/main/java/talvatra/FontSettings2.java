/*
 * Gives shared access to two plain Dialog fonts, 12 point by default and 10 point for small text,
 * through one eagerly created instance.
 */
package talvatra;

import java.awt.Font;

public final class FontSettings2 {

    private static final FontSettings2 INSTANCE = new FontSettings2();

    public static FontSettings2 getInstance() {
        return INSTANCE;
    }

    private final Font defaultFont = new Font("Dialog", Font.PLAIN, 12);
    private final Font smallFont = new Font("Dialog", Font.PLAIN, 10);

    public Font getDefaultFont() {
        return this.defaultFont;
    }

    public Font getSmallFont() {
        return this.smallFont;
    }
}
