/*
 * Editor action handler bound to one pane of a DiffPanel. It is enabled when the opposite pane's
 * editor is editable and the element resolves to a diff block. Applying passes that block and its
 * counterpart to CaretSyncAction.syncCarets, going from this pane to the opposite one. The
 * LineElement overrides cast to DiffLine, so elements must be diff lines.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public class DiffBlockHandler extends EditorActionHandler {
	private final @NotNull DiffPanel diffPanel;
	private final @NotNull TextViewport pane;

	protected DiffBlockHandler(final DiffPanel diffPanel, final TextViewport pane) {
		super(diffPanel.getController());
		// Only the panel's own left or right pane is accepted, because the opposite pane is chosen
		// by comparing identities.
		Preconditions.checkArgument(pane == diffPanel.getLeftPane() || pane == diffPanel.getRightPane());
		this.diffPanel = diffPanel;
		this.pane = pane;
	}

	protected final boolean canApply(final TextEditor editor, final DiffLine element) {
		final TextEditor target = pane == diffPanel.getLeftPane() ? diffPanel.getRightEditor() : diffPanel.getLeftEditor();
		return target.isEditable() && NavigationHelper.findTargetModel(editor, element) != null;
	}

	protected final void applyChange(final TextEditor editor, final DiffLine element) {
		final MergeNode pos = (MergeNode) NavigationHelper.findTargetModel(editor, element);
		if (pos == null) {
			return;
		}
		final TextViewport dest = pane == diffPanel.getLeftPane() ? diffPanel.getRightPane() : diffPanel.getLeftPane();

		// When the call comes from the other editor, the resolved block belongs to that side, so
		// its counterpart is used to start from this pane's block.
		final MergeNode sp = editor == pane.getEditor() ? pos : pos.getCounterpart();

		CaretSyncAction.syncCarets(sp, pane, sp.getCounterpart(), dest, diffPanel.getSettings().isSelected());
	}

	@Override
	protected void apply(final TextEditor editor, final LineElement element) {
		applyChange(editor, (DiffLine) element);
	}

	@Override
	protected boolean canApply(final TextEditor editor, final LineElement element) {
		return canApply(editor, (DiffLine) element);
	}
}
