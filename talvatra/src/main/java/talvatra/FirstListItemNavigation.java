/*
 * Targets the first list entry. Returns null when the given revision is already first (index 0) or
 * is not in the list (index -1).
 */
package talvatra;

import java.util.List;

final class FirstListItemNavigation
		extends ListNavigation {
	public FirstListItemNavigation(RevisionNavigationModel model) {
		super(model);
	}

	@Override
	protected AnnotatedRevision findTarget(List list, AnnotatedRevision revision) {
		return list.indexOf(revision) > 0 ? (AnnotatedRevision) list.get(0) : null;
	}
}
