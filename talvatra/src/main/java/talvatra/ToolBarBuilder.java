/*
 * Builds a one-row status bar in which each component gets its own column. A vertical separator
 * column is inserted before every component after the first. When Platform.isMacOs106 and
 * JavaVersion.isJava16OrLater both hold, the container is a bottom-style JToolBar; otherwise it is
 * a JPanel bordered with the frame insets, with the top inset set to 0. The add methods wrap
 * labels, status text and progress bars in views and return them, so callers can update them
 * later.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;
import com.miratra.q.gui.layout.UISpacings;

import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;

public final class ToolBarBuilder {
    private final TableGridLayoutFactory layout;

    /**
     * Creates a progress view that is not yet placed. Pass it to addProgress to add it to the bar.
     */
    public static ProgressSource createProgressBar() {
        return new ProgressBarView();
    }

    /**
     * Applies the small system font only on Mac OS. Elsewhere the component keeps its font.
     */
    public static void applyFont(JComponent c) {
        if (Platform.isMacOs()) {
            c.setFont(SystemFonts.getSmallFont());
        }
    }

    public ToolBarBuilder() {
        JComponent container;

        if (Platform.isMacOs106() && JavaVersion.isJava16OrLater()) {
            JToolBar toolBar = new JToolBar();
            toolBar.setFloatable(false);
            toolBar.putClientProperty("Quaqua.ToolBar.style", "bottom");

            container = toolBar;
        } else {
            container = new JPanel();

            Insets insets = UISpacings.getInstance().getFrameInsets();
            // The top inset is zeroed, so the panel adds no space above its row.
            insets.top = 0;

            container.setBorder(new EmptyBorder(insets));
        }

        layout = new TableGridLayoutFactory(container);

        // The single row that every later column is added to.
        layout.addRowNoStretch();
    }

    public void addComponent(JComponent c) {
        addComponent(c, false);
    }

    public JComponent getComponent() {
        // Each call on Mac OS appends another 15-wide gap column, so call getComponent only after
        // everything has been added.
        if (Platform.isMacOs()) {
            addColumnGap(15);
        }

        return layout.getContainer();
    }

    public KeyedTextSource addStatusText(String defaultText) {
        DelayedTextLabel label = new DelayedTextLabel(defaultText);

        // The status text takes the stretching column, so it absorbs extra width on resize.
        addComponent(label, true);

        return label;
    }

    public LabelSource addLabel(String text) {
        return addLabel(text, (String) null);
    }

    /**
     * Creates a centered label. The tooltip may be null, which is what addLabel(text) passes.
     */
    public LabelSource addLabel(String text, String tooltip) {
        BaseLabel l = new BaseLabel();
        applyFont(l);
        l.setToolTipText(tooltip);

        TextLabelControl label = TextLabelControl.createCentered(text, l);
        addComponent(label, false);

        return label;
    }

    public TextLabelControl addIconLabel(String text, Icon icon) {
        BaseLabel l = new ResizableTooltipLabel(this);
        // Setting a non-null empty tooltip registers the label with Swing's tooltip manager. That
        // lets ResizableTooltipLabel later update a tip that is already shown.
        l.setToolTipText("");
        l.setIcon(icon);
        applyFont(l);

        TextLabelControl label = TextLabelControl.createLeadingAligned(text, l);
        addComponent(label, false);

        return label;
    }

    public ProgressSource addProgress(ProgressSource bar) {
        addComponent(bar, false);

        return bar;
    }

    private void addComponent(ComponentSource label, boolean stretch) {
        addComponent(label.getComponent(), stretch);
    }

    private void addComponent(JComponent c, boolean stretch) {
        // A non-negative last column index means a column already exists, so a separator column
        // comes first. For example, adding a label and then status text gives columns for the
        // label, a separator and the text.
        if (layout.getLastColumnIndex() >= 0) {
            int columnIndex = layout.addColumnNoStretch();
            layout.addComponent(createSeparator(), 0, columnIndex);
        }

        // A stretch column takes extra width on resize; other columns keep their preferred width.
        int columnIndex = stretch ? layout.addColumnStretchOnResize() : layout.addColumnNoStretch();
        layout.addComponent(c, 0, columnIndex);
    }

    private void addColumnGap(int width) {
        layout.addColumnNoStretch(width);
    }

    private static JSeparator createSeparator() {
        // Turned vertical to divide columns in the single row.
        JSeparator separator = new JToolBar.Separator();
        separator.setOrientation(JSeparator.VERTICAL);
        return separator;
    }
}
