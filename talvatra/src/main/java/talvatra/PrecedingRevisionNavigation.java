/*
 * Targets the entry before the given revision and returns null when that revision is first or
 * missing. For example, in [a, b, c], b gives a.
 */
package talvatra;

import java.util.List;

final class PrecedingRevisionNavigation
		extends ListNavigation {
	public PrecedingRevisionNavigation(RevisionNavigationModel model) {
		super(model);
	}

	@Override
	protected AnnotatedRevision findTarget(List list, AnnotatedRevision revision) {
		int indexOf = list.indexOf(revision);
		return indexOf != -1 && indexOf > 0 ? (AnnotatedRevision) list.get(indexOf - 1) : null;
	}
}
