/*
 * Toolbar action that switches the owning MergeRevisionFilter to showing only mergeable revisions.
 */
package talvatra;

class ShowMergeableAction extends Action2 {
    final MergeRevisionFilter owner;

    ShowMergeableAction(MergeRevisionFilter mergeRevisionFilter) {
        this.owner = mergeRevisionFilter;
    }

    @Override
    public void actionPerformed() {
        MergeRevisionFilter.access$000(this.owner, true);
    }
}
