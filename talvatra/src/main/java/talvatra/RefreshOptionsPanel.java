/*
 * Dialog pane that asks whether a refresh should cover only scanned directories or scan
 * recursively; RefreshController reads the answer through isRecursive after the user confirms.
 */
package talvatra;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class RefreshOptionsPanel extends DefaultActionPane {
    private final RadioButtonItem scannedOnlyRadio;
    private final RadioButtonItem recursiveRadio;

    public RefreshOptionsPanel() {
        // Sharing one ButtonGroup makes the two radio buttons mutually exclusive.
        ButtonGroup group = new ButtonGroup();
        scannedOnlyRadio = new RadioButtonItem(RefreshLabels.refreshScannedOnlyName(), group);
        recursiveRadio = new RadioButtonItem(RefreshLabels.scanRecursivelyName(), group);

        setTitle(RefreshLabels.refreshToolTip());
    }

    @Override
    protected void reset() {
        super.reset();
        scannedOnlyRadio.selectIfFirst();
    }

    @NotNull
    @Override
    protected JComponent createContentPanel() {
        final LayoutContext layout = LayoutContext.create();
        scannedOnlyRadio.addTo(layout);
        recursiveRadio.addTo(layout);
        layout.apply();

        EditorLayouts layouts = new EditorLayouts();
        layouts.addColumnNoStretch();
        layouts.addColumnBetweenEditorComponents();
        layouts.addColumnStretchOnResize();
        layouts.addRowNoStretch();
        layouts.addRowBetweenComponents();
        layouts.addRowNoStretch();

        // Positions 0 and 2 skip the spacer track added second, at index 1, which leaves a gap
        // between the two radio buttons.
        layouts.addEditor(scannedOnlyRadio, 0, 0);
        layouts.addEditor(recursiveRadio, 2, 0);
        return layouts.getContainer();
    }

    public boolean isRecursive() {
        // True only when the recursive radio is selected; with neither radio selected it returns
        // false, which RefreshController treats as scanned-only.
        return recursiveRadio.isSelected();
    }
}
