/*
 * Column for WorkingNode rows, captioned with the content label, that shows and sorts by the
 * property-modification type in each node's ChangeNode2.
 */
package talvatra;

final class ModificationNodeComparator extends IconlessRenderer<WorkingNode> {
	public ModificationNodeComparator() {
		super(CompareStrings2.getContentLabel());
	}

	@Override
	protected String describeItem(WorkingNode item) {
		return ((ChangeNode2) item.getUserData()).getPropertyModification().getName();
	}

	public int compareItems(WorkingNode one, WorkingNode two, boolean isAscending) {
		ChangeNode2 n1 = (ChangeNode2) one.getUserData();
		ChangeNode2 n2 = (ChangeNode2) two.getUserData();

		// Null types are ordered by compareNullSafe, and applyOrder then adapts the result to the
		// requested direction.
		int result = CompareUtils.compareNullSafe(n1.getPropertyModification(), n2.getPropertyModification());

		return CompareUtils.applyOrder(result, isAscending);
	}
}
