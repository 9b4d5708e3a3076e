/*
 * Targets the entry after the given revision and returns null when that revision is last or
 * missing. For example, in [a, b, c], b gives c and c gives null.
 */
package talvatra;

import java.util.List;

final class NextRevisionNavigation
		extends ListNavigation {
	public NextRevisionNavigation(RevisionNavigationModel model) {
		super(model);
	}

	@Override
	protected AnnotatedRevision findTarget(List list, AnnotatedRevision revision) {
		int indexOf = list.indexOf(revision);
		return indexOf != -1 && indexOf < list.size() - 1 ? (AnnotatedRevision) list.get(indexOf + 1) : null;
	}
}
