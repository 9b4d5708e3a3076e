/*
 * Toolbar action that switches the owning MergeRevisionFilter back to showing every revision.
 */
package talvatra;

class ShowAllAction extends Action2 {
    final MergeRevisionFilter owner;

    ShowAllAction(MergeRevisionFilter mergeRevisionFilter) {
        this.owner = mergeRevisionFilter;
    }

    @Override
    public void actionPerformed() {
        MergeRevisionFilter.access$000(this.owner, false);
    }
}
