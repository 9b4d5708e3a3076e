/*
 * A Locator that ranks a RevisionBlock against one fixed revision, for RevisionBlockList.findBlock
 * to use with ListSearch.find.
 */
package talvatra;

class BlockPositionComparator implements Locator {

    final long revision;

    final RevisionBlockList blockList;

    BlockPositionComparator(RevisionBlockList blockList, long revision) {
        this.blockList = blockList;
        this.revision = revision;
    }

    public int compare(RevisionBlock revisionData) {
        Long deletion = revisionData.getDeletedRevision();
        // The deleted revision is exclusive. With revision 10, a block deleted at 10 ranks -1, a
        // block added at 11 ranks 1, and a block added at 5 and still open ranks 0.
        if (deletion != null && deletion.longValue() <= revision) {
            return -1;
        } else {
            return (revisionData.getAddedRevision() > revision ? 1 : 0);
        }
    }

    public int compare(Object object) {
        return compare((RevisionBlock) object);
    }
}
