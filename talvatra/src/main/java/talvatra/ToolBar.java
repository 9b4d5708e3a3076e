/*
 * Builds a non-floating tool bar laid out as one row or one column on a table-grid layout.
 * Buttons, separators and spacers are added in call order. A fixed spacer request only sets a
 * pending flag, and the separator is placed before the next button, only if a button was added
 * since the last reset or stretch spacer. In a horizontal bar, buttons share one TableGridGroup.
 * clear removes every component and rebuilds the layout state through reset.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;
import com.miratra.q.gui.layout.TableGridLayoutFactory;

import java.awt.LayoutManager;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JToolBar;
import javax.swing.UIManager;

public final class ToolBar {
    private final boolean horizontal;
    private final boolean textVisible;
    /**
     * The wrapped Swing tool bar that getComponent returns and that every item is added to.
     */
    private final JToolBar toolBar;

    private TableGridLayoutFactory layout;
    /**
     * Group that every button column joins in a horizontal bar. A new group is created on each
     * reset.
     */
    private TableGridGroup group;
    /**
     * Set by a fixed addSpacer and consumed by the next addButton.
     */
    private boolean separatorPending;
    /**
     * True once a button is added. A stretch spacer clears it, so no separator directly follows
     * the spacer.
     */
    private boolean hasItems;
    /**
     * True right after a stretch spacer. While it is set, a further stretch spacer adds no extra
     * filler and a fixed spacer is ignored.
     */
    private boolean spacerPending;

    /**
     * Horizontal bar. textVisible is passed to ButtonFactory for every button.
     */
    public static ToolBar createRow(String name, boolean textVisible) {
        return new ToolBar(true, name, textVisible);
    }

    /**
     * Vertical bar whose buttons are created with text hidden.
     */
    public static ToolBar createColumn(String name) {
        return new ToolBar(false, name, false);
    }

    /**
     * Sets client properties only when Platform.isMacOs106 and JavaVersion.isJava16OrLater both
     * hold: a brushed-metal look on the frame's root pane and a title-style tool bar with a
     * divider. A null component does nothing.
     */
    public static void applyToolBarStyle(JFrame frame, JComponent component) {
        if (component == null) {
            return;
        }

            if (Platform.isMacOs106() && JavaVersion.isJava16OrLater()) {
                frame.getRootPane().putClientProperty("apple.awt.brushMetalLook", Boolean.TRUE);
                component.putClientProperty("Quaqua.ToolBar.style", "title");
                component.putClientProperty("Quaqua.ToolBar.isDividerDrawn", Boolean.TRUE);
            }

    }

    private ToolBar(boolean horizontal, String title, boolean textVisible) {
        // Must be constructed on the event dispatch thread.
        EdtChecks.assertEdt();

        this.horizontal = horizontal;
        this.textVisible = textVisible;

        toolBar = new JToolBar(title);
        toolBar.setFloatable(false);
        toolBar.setFocusable(false);

        // Detach the layout manager from the tool bar's property changes
        LayoutManager layoutManager = toolBar.getLayout();
        if (layoutManager instanceof PropertyChangeListener) {
            toolBar.removePropertyChangeListener((PropertyChangeListener) layoutManager);
        }

        // reset creates the grid layout factory for the tool bar and clears every pending flag.
        reset();

            if (Platform.isAppleLookAndFeel()) {
                // Rollover is enabled only when the toolBar.rollOver system property is true.
                if (Boolean.getBoolean("toolBar.rollOver")) {
                    toolBar.setRollover(true);
                }
                toolBar.putClientProperty("Quaqua.ToolBar.isDividerDrawn", Boolean.FALSE);

                if (Platform.isMacOs106() && JavaVersion.isJava16OrLater()) {
                    toolBar.setOpaque(false);
                }
            }

    }

    public JComponent getComponent() {
        return toolBar;
    }

    /**
     * An action with an icon must also supply a tooltip, or checkNotNull fails with "tooltip
     * expected".
     */
    public JComponent addButton(Action2 action) {
        if (action == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        EdtChecks.assertEdt();
        if (action.getIcon() != null) {
            Preconditions.checkNotNull(action.getTooltip(), "tooltip expected");
        }

        // A deferred separator is placed only if a button precedes it; otherwise the separator is
        // dropped. In either case the pending flag is cleared.
        if (separatorPending) {
            if (hasItems) {
                Preconditions.checkNotNull(Boolean.valueOf(!spacerPending));
                addItem(new JToolBar.Separator(null), false, false);
            }

            separatorPending = false;
        }

        // The last argument of true is passed for every button this class creates.
        AbstractButton button = ButtonFactory.create(action, textVisible, true);
            if (Platform.isAppleLookAndFeel()) {
                button.putClientProperty("Quaqua.Button.style", null);
            }

        // expand true puts the button in the shared group. Under the Windows look and feel, a
        // 1-wide gap may be added first.
        addItem(button, false, true);

        spacerPending = false;
        hasItems = true;

        return button;
    }

    /**
     * A stretch spacer adds a single filler label that grows on resize and cancels any pending
     * separator. A fixed spacer only marks a separator as pending, and does nothing right after a
     * stretch spacer.
     */
    public void addSpacer(boolean stretch) {
        if (stretch) {
            if (!spacerPending) {
                addItem(new JLabel(), true, false);
                spacerPending = true;
                hasItems = false;
            }

            separatorPending = false;
        } else {
            if (!spacerPending) {
                separatorPending = true;
            }
        }
    }

    /**
     * Removes all components, then reset rebuilds the layout, so the bar can be refilled from an
     * empty state.
     */
    public void clear() {
        toolBar.removeAll();
        reset();
    }

    /**
     * Creates a new layout factory and group each time. The first track is a non-stretching row
     * for a horizontal bar or a non-stretching column for a vertical one.
     */
    private void reset() {
        layout = new TableGridLayoutFactory(toolBar);
        if (horizontal) {
            layout.addRowNoStretch();
        } else {
            layout.addColumnNoStretch();
        }
        group = new TableGridGroup();
        separatorPending = false;
        hasItems = false;
        spacerPending = false;
    }

    private void addItem(JComponent component, boolean spacer, boolean expand) {
        if (spacer) {
            // A spacer may not also expand, so fillers never join the button group.
            Preconditions.checkArgument(!expand);
        }

        // Under the Windows look and feel, buttons get a one-pixel gap between them
        if (!spacer && expand
                && CompareUtils.equalsNullSafe((Object) UIManager.getLookAndFeel().getName(), (Object) "Windows")
                && layout.getLastColumnIndex() > 0) {
            if (horizontal) {
                layout.addColumnNoStretch(1);
            } else {
                layout.addRowNoStretch(1);
            }
        }

        // Only one coordinate advances: horizontal bars add columns in row 0, and vertical bars
        // add rows in column 0.
        int row = 0;
        int column = 0;

        if (horizontal) {
            if (spacer) {
                column = layout.addColumnStretchOnResize(16);
            } else {
                // Only expanding items, which are buttons, join the shared group; separators are
                // added with a null group.
                column = layout.addColumnNoStretch(0, expand ? group : null);
            }
        } else {
            if (spacer) {
                row = layout.addRowStretchOnResize();
            } else {
                row = layout.addRowNoStretch();
            }
        }

        layout.addComponent(component, row, column);
    }
}
