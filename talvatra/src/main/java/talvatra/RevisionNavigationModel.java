/*
 * Navigation state for the annotate window: it uses the combo box field as the revision list and
 * its current selection, and it refreshes when the dialog's caret moves or the combo box reports a
 * change. The navigation actions call registerNavigation on it, and createViewFilter builds a
 * client provider from the filter source and the dialog's progress state.
 */
package talvatra;

import java.util.Collections;
import java.util.List;

final class RevisionNavigationModel
		extends SuspendableState
		implements ClientContext {
	private final AnnotateDialog dialog;
	private final ComboBoxField selection;
	private final ClientContextHolder filterSource;

	public RevisionNavigationModel(AnnotateDialog dialog, ComboBoxField selection, ClientContextHolder filterSource) {
		this.dialog = dialog;
		this.selection = selection;
		this.filterSource = filterSource;

		dialog.addCaretListener(new CaretRefreshListener(this));
		// The combo box may be null; then the getters return null or an empty list and
		// setSelectedRevision does nothing.
		if (selection != null) {
			selection.addListener(new RevisionChangeListener(this));
		}

		applyEnabled();
	}

	public ClientProvider createViewFilter() {
		return ContextFactory.createFrom(filterSource.getClientContextSource(), dialog.getProgressState());
	}

	public AnnotatedRevision getSelectedRevision() {
		return selection != null ? (AnnotatedRevision) selection.getSelectedItem() : null;
	}

	public List getRevisions() {
		return selection != null ? selection.getItems() : Collections.emptyList();
	}

	public void setSelectedRevision(AnnotatedRevision revision) {
		if (selection != null) {
			selection.setSelectedItem(revision);
		}
	}
}
