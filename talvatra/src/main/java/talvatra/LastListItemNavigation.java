/*
 * Targets the last list entry unless the given revision is already last.
 */
package talvatra;

import java.util.List;

final class LastListItemNavigation
		extends ListNavigation {
	public LastListItemNavigation(RevisionNavigationModel model) {
		super(model);
	}

	@Override
	protected AnnotatedRevision findTarget(List list, AnnotatedRevision revision) {
		// A revision missing from the list (index -1) still gets the last item when the list is
		// not empty; an empty list gives null.
		return list.indexOf(revision) < list.size() - 1 ? (AnnotatedRevision) list.get(list.size() - 1) : null;
	}
}
