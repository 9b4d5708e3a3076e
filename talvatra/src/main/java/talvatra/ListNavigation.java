/*
 * Base for moves within the model's revision list. A subclass's findTarget picks a target from the
 * list and the current revision, with null meaning there is no move. The same result decides
 * whether the action is accepted and which revision gets selected. Each instance registers itself
 * with the model when it is built.
 */
package talvatra;

import java.util.List;

abstract class ListNavigation
		extends RevisionSelectionAction {
	private final RevisionNavigationModel owner;

	protected abstract AnnotatedRevision findTarget(List list, AnnotatedRevision revision);

	protected ListNavigation(RevisionNavigationModel owner) {
		super(owner);
		this.owner = owner;

		owner.registerNavigation(this);
	}

	@Override
	protected void onRevisionSelected(AnnotatedRevision revision) {
		owner.setSelectedRevision(findTarget(owner.getRevisions(), revision));
	}

	@Override
	protected boolean isRevisionAccepted(AnnotatedRevision revision) {
		return findTarget(owner.getRevisions(), revision) != null;
	}
}
