package talvatra;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Dialog base with Merge and Preview buttons that both approve with RESULT_OK. Each sets the
 * public selected flag first (false for Merge, true for Preview), so isSelected tells callers
 * which one closed the dialog. reset tells subclasses whether the working-copy roots have changed
 * since the previous reset.
 */
public abstract class ToggleAction2 extends TaskDialog {
    private final Context context;
    private final Action2 primaryButton;
    private final Action2 previewButton;
    private FileRootSet lastSelection;
    /**
     * Written by ToggleStateAction2 just before the dialog is approved, and keeps its last value
     * between runs.
     */
    boolean selected;

    protected abstract void onSelectionChanged(boolean selectionChanged);

    protected ToggleAction2(String message, String title, Context context, Icon icon) {
        super(message, title, icon);
        this.context = Preconditions.requireNonNull(context);
        this.primaryButton = createToggleButton(MergeStrings.getMergeActionText(), false);
        this.previewButton = ProLabelledAction.create(createToggleButton(MergeStrings.getPreviewLabel(), true), context.getRepositoryInfo());
    }

    @Override
    protected final JButton createPrimaryButton(ButtonBar bar) {
        JButton mergeButton = bar.addButton(this.primaryButton, ButtonType.affirmation);
        bar.addButton(this.previewButton, ButtonType.affirmation);
        bar.addButton(new ApproveAction(this, Messages2.getCloseText(), RESULT_CANCEL), ButtonType.cancel);
        return mergeButton;
    }

    @Override
    protected final void reset() {
        super.reset();
        WorkingCopy wcRoots = this.context.getWorkingCopy();
        // A null working copy never counts as unchanged, and it clears lastSelection. Example:
        // with roots R saved, a reset with roots R calls onSelectionChanged(false), while one with
        // other roots saves them and calls it with true.
        if ((wcRoots != null) && (CompareUtils.equalsNullSafe(wcRoots.getRoots(), this.lastSelection))) {
            onSelectionChanged(false);
        } else {
            this.lastSelection = (wcRoots != null ? wcRoots.getRoots() : null);
            onSelectionChanged(true);
        }
    }

    @Override
    protected void updateButtons(boolean hasSelection) {
        this.primaryButton.setEnabled(hasSelection);
        this.previewButton.setEnabled(hasSelection);
    }

    public final boolean isSelected() {
        return this.selected;
    }

    protected final Context getContext() {
        return this.context;
    }

    private Action2 createToggleButton(String label, boolean selected) {
        return new ToggleStateAction2(this, label, RESULT_OK, selected);
    }
}
