/*
 * Dialog that asks for the depth of a revert. It wraps a RecursionOptionsPanel, returns that
 * panel's selected depth, and resets the panel to INFINITY.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;
import com.miratra.q.gui.layout.TableGridLayoutFactory;

import javax.swing.JComponent;

final class RevertDialog extends InstructionDialog {
    private final RecursionOptionsPanel selection;

    public RevertDialog(RecursionSettingsSource pathSource, ValueSource cs) {
        super(RevertTexts.getDialogTitle(), RevertTexts.getDirectoryHint(), Icons.getRevertIcon());
        this.selection = new RecursionOptionsPanel(pathSource, cs);
        this.setTitle(RevertTexts.getDefaultButtonText());
        this.getCloseButton().setText(RevertTexts.getConfirmButton());
    }

    public SvnDepth2 getDepth() {
        return this.selection.getSelected();
    }

    @Override
    protected void reset() {
        super.reset();
        this.selection.setSelected(SvnDepth2.INFINITY);
    }

    @Override
    protected JComponent createContentPanel() {
        LayoutContext layout = LayoutContext.create();
        // The recursion panel writes its settings into the layout context, which is built before
        // the grid is assembled.
        this.selection.setSettings(layout);
        layout.build();
        TableGridLayoutFactory factory = new TableGridLayoutFactory();
        TableGridGroup group = new TableGridGroup();
        factory.addColumnNoStretch(0, group);
        factory.addColumnBetweenEditorComponents();
        factory.addColumnStretchOnResize();
        factory.addRowNoStretch();
        // Column 0 uses the same group that is passed to the selection component, so the
        // component's columns line up with the grid.
        factory.addComponent(this.selection.createComponent(group), 0, 0, 1, 3);
        JComponent jComponent = factory.getContainer();
        // Throws IllegalStateException instead of returning a null container.
        if (jComponent == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return jComponent;
        }
    }
}
