/*
 * Static Swing helpers for placing components and rectangles on screens, finding focus targets,
 * binding actions to keys, fixing sizes, using the clipboard and building HTML panes. Placement
 * runs from fitToScreen to fitToScreenNear, which picks a screen with getScreenBoundsAt and then
 * moves the rectangle with clampInto. findFocusable, requestFocusIn and requestFocusLater all
 * search with findFocusTarget, which recurses through findFocusableIn. The public bind methods
 * check their arguments and end in bindActionToKeyInMap. bringToFront and packWindowTo assert that
 * they run on the event dispatch thread.
 */
package talvatra;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.MissingResourceException;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;
import javax.swing.text.html.HTMLEditorKit;

public final class UiUtils {

    /**
     * A shared border with zero insets on all sides.
     */
    public static final EmptyBorder EMPTY_BORDER = new EmptyBorder(0, 0, 0, 0);

    public static void centerOnScreen(Component c) {
        Rectangle b;

        // A component that has a graphics configuration is centered on that screen; otherwise the
        // default screen's usable area is used, which getMaximumWindowBounds gives without
        // taskbars and similar insets.
        if (c.getGraphicsConfiguration() != null)
            b = c.getGraphicsConfiguration().getBounds();
        else
            b = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();

        centerInBounds(c, b);
    }

    public static void centerInBounds(Component c, Rectangle bounds) {
        Dimension cs = c.getSize();

        // A width of zero or less means the component has not been sized yet, so its preferred
        // size is used instead.
        if (cs.width <= 0)
            cs = c.getPreferredSize();

        c.setLocation(getCenteredLocation(cs, bounds));
    }

    /**
     * Centers horizontally but puts one third of the spare height above: size 400x300 in (0, 0,
     * 1000, 900) gives (300, 200). A size larger than the area gives a negative offset.
     */
    public static Point getCenteredLocation(Dimension cs, Rectangle r) {
        int x = r.x + ((r.width - cs.width) / 2);
        int y = r.y + ((r.height - cs.height) / 3);

        return new Point(x, y);
    }

    public static Rectangle fitToScreen(Rectangle t) {
        return fitToScreenNear(t, centerOf(t));
    }

    /**
     * First moves the rectangle left and up until its right and bottom edges fit, then right and
     * down to the bounds' left and top edges, so the top-left wins when r is larger. r=(900, 50,
     * 200, 100) in (0, 0, 1000, 800) gives (800, 50). The same instance is returned when nothing
     * moves.
     */
    public static Rectangle clampInto(Rectangle r, Rectangle bounds) {
        int x = Math.min(r.x + r.width, bounds.x + bounds.width) - r.width;
        int y = Math.min(r.y + r.height, bounds.y + bounds.height) - r.height;

        x = Math.max(x, bounds.x);
        y = Math.max(y, bounds.y);

        if ((x != r.x) || (y != r.y))
            return new Rectangle(x, y, r.width, r.height);
        else
            return r;
    }

    /**
     * Changes p in place; the upper limits are the right and bottom edges, bounds.x + width and
     * bounds.y + height.
     */
    public static void clampPointInto(Point p, Rectangle bounds) {
        p.x = Ranges.clamp(bounds.x, p.x, bounds.x + bounds.width);
        p.y = Ranges.clamp(bounds.y, p.y, bounds.y + bounds.height);
    }

    /**
     * Grows r, not b, so it covers b's top-left and bottom-right corners.
     */
    public static void extendBoundsToInclude(Rectangle b, Rectangle r) {
        extendBoundsToPoint(b.x, b.y, r);
        extendBoundsToPoint(b.x + b.width, b.y + b.height, r);
    }

    /**
     * Changes r in place and keeps its far edge when growing toward smaller values: r=(10, 10, 20,
     * 20) with x=5 becomes x=5, width 25; with x=40 it becomes width 30.
     */
    public static void extendBoundsToPoint(int x, int y, Rectangle r) {
        /** X-axis */
        if (x < r.x) {
            r.width += r.x - x;
            r.x = x;
        } else if (x > r.x + r.width)
            r.width = x - r.x;

        /** Y-axis */
        if (y < r.y) {
            r.height += r.y - y;
            r.y = y;
        } else if (y > r.y + r.height)
            r.height = y - r.y;
    }

    /**
     * Walks from c up through its parents, bringing internal frames to front, selecting c's branch
     * in tabbed panes and asking ChildComponentAware parents to show it, so c becomes visible in
     * nested containers.
     */
    public static void bringToFront(Component c) {
        EdtChecks.assertEdt();

        if (c == null)
            return;

        // c is moved up to cp each step, so cp is always the direct parent of c and the tab or
        // child passed in is the branch holding the original component.
        for (Component cp = c.getParent(); cp != null; cp = c.getParent()) {
            if (cp instanceof JInternalFrame)
                ((JInternalFrame)cp).toFront();
            else if (cp instanceof JTabbedPane)
                ((JTabbedPane)cp).setSelectedComponent(c);
            else if (cp instanceof ChildComponentAware)
                ((ChildComponentAware)cp).showChild(c);

            c = cp;
        }
    }

    /**
     * Packs w and then grows it by however much c shrank, so c keeps at least the size it had
     * before packing.
     */
    public static void packWindowTo(Window w, Component c) {
        EdtChecks.assertEdt();

        Dimension sz1 = c.getSize();

        Logger2 logger = LoggerFactory2.getLogger("q.ui");
        if (logger.isDebugEnabled()) {
            logger.debug("size before pack: " + sz1);
        }

        w.pack();

        Dimension sz2 = c.getSize();
        if (logger.isDebugEnabled()) {
            logger.debug("size after pack: " + sz2);
        }

        // Only shrinkage counts: c going from 300x200 to 280x200 gives dw=20 and dh=0, while
        // growth gives 0.
        int dh = Math.max(sz1.height - sz2.height, 0);
        int dw = Math.max(sz1.width - sz2.width, 0);

        if ((dh != 0) || (dw != 0)) {
            w.setSize(w.getWidth() + dw, w.getHeight() + dh);
            w.validate();
        }
    }

    /**
     * Read-only text components are not accepted as targets here.
     */
    public static JComponent findFocusable(JComponent c) {
        return findFocusTarget(c, false);
    }

    /**
     * Checks direct children in order and returns the first match, searching each child's subtree
     * depth-first; children that are not JComponents are skipped.
     */
    public static JComponent findFocusableIn(Container c) {
        JComponent r;

        for (Component sc : c.getComponents())
            if (sc instanceof JComponent)
                if ((r = findFocusTarget((JComponent)sc, false)) != null)
                    return r;

        return null;
    }

    /**
     * Read-only text components are accepted here, and focus is requested at once.
     */
    public static void requestFocusIn(JComponent c) {
        JComponent fc = findFocusTarget(c, true);

        if (fc != null)
            fc.requestFocusInWindow();
    }

    public static void requestFocusLater(JComponent c) {
        JComponent fc = findFocusTarget(c, false);

        // Nothing is posted when no target exists or the target already has focus.
        if ((fc == null) || fc.isFocusOwner())
            return;

        SwingUtilities.invokeLater(new FocusRequester(fc));
    }

    /**
     * Null stays null; named items give their name rather than toString, so a NamedValue gives its
     * name here and its display text from toString.
     */
    public static String toText(Object o) {
        if (o == null)
            return null;

        if (o instanceof NamedItem2)
            return ((NamedItem2)o).getName();
        else
            return String.valueOf(o);
    }

    public static Icon toIcon(Object o) {
        // IconProvider is checked first, so an object that is both a provider and an Icon gives
        // the provider's icon; anything else gives null.
        if (o instanceof IconProvider)
            return ((IconProvider)o).getIcon();
        else if (o instanceof Icon)
            return (Icon)o;
        else
            return null;
    }

    public static void runWhenValid(final JComponent c, Runnable task) {
        if (c.isValid()) {
            task.run();
        } else {
            // When c is not yet valid, the task is handed to a ValidityListener registered for c's
            // hierarchy events instead of being run now.
            c.addHierarchyListener(new ValidityListener(task, c));
        }
    }

    public static Window getWindow(JComponent c) {
        // The search starts at the parent and returns null when no Window is found above c.
        Component cc = c.getParent();

        while (cc != null) {
            if (cc instanceof Window)
                return (Window)cc;

            cc = cc.getParent();
        }

        return null;
    }

    /**
     * Minimum and preferred sizes are both set to the current preferred size; the maximum size is
     * left as is.
     */
    public static void fixCurrentSize(JComponent c) {
        setFixedSize(c, c.getPreferredSize());
    }

    public static void setFixedSize(JComponent c, Dimension size) {
        setMinAndPreferredSize(c, size, size);
    }

    public static void setMinAndPreferredSize(JComponent c, Dimension minSize, Dimension preferredSize) {
        Preconditions.assertNotNull(c);
        Preconditions.assertNotNull(minSize);
        Preconditions.assertNotNull(preferredSize);
        // The preferred size must be at least the minimum in both width and height.
        Preconditions.assertTrue(preferredSize.width >= minSize.width);
        Preconditions.assertTrue(preferredSize.height >= minSize.height);

        c.setMinimumSize(minSize);
        c.setPreferredSize(preferredSize);
    }

    public static void setPreferredSizeAtLeastMin(JComponent c, Dimension preferredSize) { /** Grows the preferred size so it is never smaller than the minimum size */
        Dimension min = c.getMinimumSize();

        // Each dimension is raised separately: minimum 100x20 with preferred 80x30 gives 100x30.
        if ((min != null) && ((min.width > preferredSize.width) || (min.height > preferredSize.height))) {
            preferredSize = new Dimension(Math.max(min.width, preferredSize.width), Math.max(min.height, preferredSize.height));
        }

        c.setPreferredSize(preferredSize);
    }

    /**
     * Sizes the label for text t but leaves its old text in place, so it can later show t without
     * changing size.
     */
    public static void setLabelTextAndResize(JLabel c, String t) {
        String oldText = c.getText();

        try {
            c.setText(t);
            setFixedSize(c, c.getPreferredSize());
        } finally {
            // Restoring in finally keeps the old text even when sizing fails.
            c.setText(oldText);
        }
    }

    public static ImageIcon loadIcon(String name) {
        // Class.getResource resolves a name without a leading slash relative to this class's
        // package.
        URL url = UiUtils.class.getResource(name);
        // A missing resource throws MissingResourceException with the name as key.
        if (url == null)
            throw new MissingResourceException("Can't create URL (" + name + ")", "", name);

        return new ImageIcon(url);
    }

    public static Color normalizeColor(Color c) {  /** Paints the color into an RGB image to get a plain RGB color */
        // Only on macOS is the color redrawn; on other platforms it is returned unchanged.
        if (!Platform.isMacOs())
            return c;

        // Drawing into a one-pixel TYPE_INT_RGB image drops alpha, so the returned color is always
        // opaque.
        BufferedImage bi = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);

        try {
            Graphics g = bi.getGraphics();
            try {
                g.setColor(c);
                g.fillRect(0, 0, 1, 1);
            } finally {
                g.dispose();
            }

            int rgb = bi.getRGB(0, 0);

            return new Color(rgb);
        } finally {
            bi.flush();
        }
    }

    /**
     * The text is inserted unchanged inside a single borderless table cell, so any markup in it is
     * rendered as HTML.
     */
    public static String wrapInHtml(String text) {
        return "<html><body><table border=\"0\"><tr><td>" + text + "</td></tr></table></body></html>";
    }

    public static Rectangle getScreenBoundsAt(Point point) {
        Logger2 logger = LoggerFactory2.getLogger("q.ui");
        logger.debug("point " + point);

        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();

        Collection screens = getWindowedScreens(ge);
        // With fewer than two raster screens the point is ignored and the usable area without
        // insets is returned.
        if (screens.size() < 2)
            return ge.getMaximumWindowBounds();

        Rectangle firstScreenBounds = null;
        // With several screens the first screen whose full bounds hold the point wins; these
        // bounds include taskbar areas.
        for (Iterator i = screens.iterator(); i.hasNext(); ) {
            GraphicsDevice screenDevice = (GraphicsDevice)i.next();
            Rectangle bounds = screenDevice.getDefaultConfiguration().getBounds();
            logger.debug("Bounds on screen: " + bounds.toString());

            if (bounds.contains(point))
                return bounds;

            // Remembered as the fallback when no screen holds the point; at least two screens
            // exist here, so it is always set.
            if (firstScreenBounds == null)
                firstScreenBounds = bounds;
        }

        Preconditions.assertNotNull(firstScreenBounds);

        return firstScreenBounds;
    }

    public static void bindAction(JComponent c, Action action, KeyStroke keyStroke) {
        if (c == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        if (action == null)
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        if (keyStroke == null)
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        // The action object itself serves as its ActionMap key.
        bindActionToKey(c, action, keyStroke, action);
    }

    public static void bindActionWithDefaults(JComponent c, Action action) {
        if (c == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        if (action == null)
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        // Key stroke and key come from ActionKeys; a null from either throws
        // IllegalArgumentException in bindActionToKey.
        bindActionToKey(c, action, ActionKeys.getKeyStroke(action), ActionKeys.getActionKey(action));
    }

    public static void bindActionToKey(JComponent c, Action action, KeyStroke keyStroke, Object actionKey) {
        if (c == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        if (action == null)
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        if (keyStroke == null)
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        if (actionKey == null)
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        // Uses the WHEN_FOCUSED input map, so the key works only while c has focus.
        bindActionToKeyInMap(c, action, keyStroke, actionKey, JComponent.WHEN_FOCUSED);
    }

    public static void bindActionToKeyInMap(JComponent c, Action action, KeyStroke keyStroke, Object actionKey, int map) {
        if (c == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        if (action == null)
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        if (keyStroke == null)
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        if (actionKey == null)
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        ActionMap am = c.getActionMap();

        // ActionMap.get also searches parent maps, so a key already present in a parent map fails
        // this check too.
        Preconditions.assertTrue(am.get(actionKey) == null);
        am.put(actionKey, action);

        // map must be one of JComponent's WHEN_ condition constants, or getInputMap throws
        // IllegalArgumentException.
        c.getInputMap(map).put(keyStroke, actionKey);
    }

    public static boolean isDoubleClick(MouseEvent e) {
        // Requires exactly two clicks, so a triple click with count 3 does not match.
        return (e.getClickCount() == 2) && SwingUtilities.isLeftMouseButton(e);
    }

    /**
     * Takes each dimension separately: 100x50 and 80x70 give 100x70.
     */
    public static Dimension maxDimension(Dimension d1, Dimension d2) {
        int w = Math.max(d1.width, d2.width);
        int h = Math.max(d1.height, d2.height);

        return new Dimension(w, h);
    }

    public static void restoreAndFocus(Frame frame) {
        int state = frame.getExtendedState();
        if ((state & Frame.ICONIFIED) != 0) {
            // Only the iconified bit is cleared, so a maximized state is kept.
            frame.setExtendedState(state & ~Frame.ICONIFIED);
        }

        frame.toFront();
    }

    /**
     * Changes point in place by going through screen coordinates, so the two components may sit in
     * different hierarchies.
     */
    public static void convertPoint(Point point, Component fromComp, Component toComp) {
        SwingUtilities.convertPointToScreen(point, fromComp);
        SwingUtilities.convertPointFromScreen(point, toComp);
    }

    public static JTextField getComboEditorField(JComboBox comboBox) {
        // Assumes the combo's editor component is a JTextField; any other type throws
        // ClassCastException.
        return (JTextField)comboBox.getEditor().getEditorComponent();
    }

    public static boolean matchesKeyStroke(KeyStroke ks, int modifiers, int keyCode) {
        int modMask = InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK | InputEvent.META_MASK | InputEvent.ALT_MASK
            | InputEvent.ALT_GRAPH_MASK;
        // Only the shift, ctrl, meta, alt and alt-graph bits of the stroke are kept, and modifiers
        // must equal them exactly, so extra modifiers mean no match.
        return modifiers == (ks.getModifiers() & modMask) && keyCode == ks.getKeyCode();
    }

    public static void copyToClipboard(String text) {
        StringSelection contents = new StringSelection(text);

        try {
            // The selection also serves as the clipboard owner; an unavailable clipboard throws
            // IllegalStateException, which is logged and answered with a beep.
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(contents, contents);
        } catch (IllegalStateException e) {
            LOG.error("Could not copy to clipboard", e);
            Toolkit.getDefaultToolkit().beep();
        }
    }

    public static Transferable getClipboardContents(Object source) {
        try {
            return Toolkit.getDefaultToolkit().getSystemClipboard().getContents(source);
        } catch (IllegalStateException e) {
            LOG.error("Could not get clipboard content", e);
            Toolkit.getDefaultToolkit().beep();
            // Returns null when the clipboard cannot be read.
            return null;
        }
    }

    public static void makeTransparent(JComponent component) {
        // A zero-alpha background together with setOpaque(false) lets the parent show through.
        component.setBackground(new Color(0, 0, 0, 0));
        component.setOpaque(false);
    }

    public static JEditorPane createHtmlPane(Float sizeFactor) {
        JEditorPane pane = new HtmlPane();
        pane.setEditorKit(new HTMLEditorKit());

        configurePane(sizeFactor, pane);

        return pane;
    }

    public static void configurePane(Float sizeFactor, JEditorPane pane) {
        pane.setEditable(false);
        // With this client property the pane uses its own font and colors for HTML text.
        pane.putClientProperty("JEditorPane.honorDisplayProperties", Boolean.TRUE);

        Font font = UIManager.getFont("TextArea.font");
        // A null factor keeps TextArea.font as is; otherwise 12pt with a factor of 1.5 gives 18pt.
        font = sizeFactor != null ? font.deriveFont(font.getSize2D() * sizeFactor) : font;
        pane.setFont(font);
    }

    /**
     * Returns false if c or any parent up to the first Window is not visible; the walk stops at
     * that window, or at the top when there is none.
     */
    public static boolean isShowingOnScreen(Component c) {
        if (c == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        while (c != null) {
            if (!c.isVisible())
                return false;
            if (c instanceof Window)
                break;
            c = c.getParent();
        }

        return true;
    }

    public static KeyStroke findKeyStroke(String actionKey, JComponent c) {
        if (actionKey == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        if (c == null)
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        // Bindings in WHEN_IN_FOCUSED_WINDOW are not searched.
        KeyStroke ks = findKeyStrokeInMap(actionKey, c.getInputMap(JComponent.WHEN_FOCUSED));
        // Ancestor bindings are searched only when the focused map has no key for the action.
        if (ks == null)
            ks = findKeyStrokeInMap(actionKey, c.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT));
        return ks;
    }

    /**
     * No instances; every member is static.
     */
    private UiUtils() {
    }

    private static KeyStroke findKeyStrokeInMap(String actionKey, InputMap map) {
        if (actionKey == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        if (map == null)
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        KeyStroke allKeys[] = map.allKeys();
        // A map with no bindings can give null from allKeys, which counts as not found.
        if (allKeys == null) {
            return null;
        } else {
            KeyStroke keys[] = allKeys;
            int count = keys.length;
            int index = 0;
            do {
                if (index >= count)
                    break;
                KeyStroke curKey = keys[index];
                // The first key in allKeys order whose binding equals the string wins; keys bound
                // to non-string objects never match.
                if (actionKey.equals(map.get(curKey)))
                    return curKey;
                index++;
            } while (true);
            return null;
        }
    }

    private static Rectangle fitToScreenNear(Rectangle t, Point ref) {
        Rectangle maxBounds = getScreenBoundsAt(ref);
        LoggerFactory2.getLogger("q.ui").debug("maxBounds " + maxBounds);

        /**
         * If maxBounds is null, we have no choice but return t
         */
        if (maxBounds == null) {
            return t;
        }
        /**
         * Fit into maxBounds if t is smaller than maxBounds
         */
        if (t.width <= maxBounds.width && t.height <= maxBounds.height) {
            // A rectangle that fits inside the screen is moved into it; one wider or taller than
            // the screen is returned unmoved.
            return clampInto(t, maxBounds);
        } else {
            return t;
        }
    }

    private static JComponent findFocusTarget(JComponent c, boolean acceptReadOnly) {
        if (c == null)
            return null;

        // A disabled or hidden component rules out its whole subtree.
        if (!c.isEnabled() || !c.isVisible())
            return null;

        // Labels are never chosen themselves, but their children are still searched.
        if (c.isFocusable() && !(c instanceof JLabel)) {
            if (c instanceof JTextComponent) {
                // A read-only text component is returned only when acceptReadOnly is true;
                // otherwise the search goes on in its children.
                if (!((JTextComponent)c).isEditable()) {
                    if (acceptReadOnly)
                        return c;
                } else
                    return c;
            } else
                return c;
        }

        return findFocusableIn(c);
    }

    /**
     * Integer division rounds down: (0, 0, 101, 51) gives (50, 25).
     */
    private static Point centerOf(Rectangle r) {
        return new Point(r.x + (r.width / 2), r.y + (r.height / 2));
    }

    private static Collection getWindowedScreens(GraphicsEnvironment ge) {
        GraphicsDevice screens[] = ge.getScreenDevices();
        Collection windowedScreens = new ArrayList(screens.length);

        for (int i = 0; i < screens.length; i++) {
            GraphicsDevice dev = screens[i];
            // Only raster screens count; printers and image buffers are left out.
            if (dev.getType() == GraphicsDevice.TYPE_RASTER_SCREEN)
                windowedScreens.add(dev);
        }

        return windowedScreens;
    }

    /**
     * Used by the clipboard helpers to log failures.
     */
    private static final Logger2 LOG = LoggerFactory2.getLogger("q.ui.utils");

}
