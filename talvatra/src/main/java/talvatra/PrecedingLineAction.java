/*
 * Moves the selection to the revision that comes just before the caret line's revision in the
 * natural sort order of revisions. The action is enabled when the caret line has a revision and
 * the smallest revision in the model's list is lower than it by revision number, with a null
 * number counting as lowest.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class PrecedingLineAction
		extends NodeAction {
	private final RevisionNavigationModel model;
	private final AnnotateDialog lineSource;

	public PrecedingLineAction(RevisionNavigationModel model, AnnotateDialog lineSource) {
		super(model);
		this.model = model;
		this.lineSource = lineSource;
		model.registerNavigation(this);
	}

	protected void selectPrecedingRevision(RevisionNavigationModel revisionModel) {
		if (revisionModel == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		List list = new ArrayList(revisionModel.getRevisions());
		// The selected revision has to be in the list; the sort below works on a copy, so the
		// model's order is left unchanged.
		Preconditions.checkArgument(list.indexOf(revisionModel.getSelectedRevision()) >= 0);

		AnnotatedRevision revision = lineSource.getCaretRevision();
		if (revision == null) {
			return;
		}

		Collections.sort(list);
		// For example, sorted [r3, r5, r9] with caret r5 gives position 1, so r3 is selected.
		int position = Collections.binarySearch(list, revision);

		// A negative position means the caret revision is not in the list and zero means it is
		// already the lowest; in both cases the selection stays as it is.
		if (position <= 0) {
			return;
		}

		revisionModel.setSelectedRevision((AnnotatedRevision) list.get(position - 1));
	}

	protected boolean isPrecedingAvailable(RevisionNavigationModel revisionModel) {
		if (revisionModel == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		AnnotatedRevision revision = lineSource.getCaretRevision();
		if (revision == null) {
			return false;
		}

		// Reads the list from the model given to the constructor.
		List list = model.getRevisions();
		if (list.isEmpty()) {
			return false;
		}

		Long min = ((AnnotatedRevision) Collections.min(list)).getRevisionNumber();
		Long revisionNumber = revision.getRevisionNumber();

		// When the smallest revision has no number, the action is enabled for any caret revision
		// that has one.
		if (min == null) {
			return revisionNumber != null;
		}

		if (revisionNumber == null) {
			return false;
		}

		return min < revisionNumber;
	}

	@Override
	protected void execute(Condition condition) {
		selectPrecedingRevision((RevisionNavigationModel) condition);
	}

	@Override
	protected boolean isEnabled(Condition condition) {
		return isPrecedingAvailable((RevisionNavigationModel) condition);
	}
}
