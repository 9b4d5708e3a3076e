/*
 * Keeps the revision blocks of one path, each alive from its added revision up to, but not
 * including, its deleted revision. addBlock keeps the blocks sorted by added revision with no
 * overlap and rejects any block that would overlap. findBlock finds the block alive at a revision
 * through BlockPositionComparator; non-strict lookups fall back to the last block.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

class RevisionBlockList {

    /**
     * Sorted by added revision. Any block that has a later block after it carries a deleted
     * revision, because addBlock enforces this on insert.
     */
    private final List blocks;

    private final RepositoryPath path;

    private final Logger2 log;

    public RevisionBlockList(RepositoryPath path, Logger2 log) {
        if (log == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.path = path;
        this.log = log;
        blocks = new ArrayList();
    }

    public RevisionBlock findBlock(long revision, boolean strict) {
        BlockPositionComparator belongsTo = new BlockPositionComparator(this, revision);
        RevisionBlock block = (RevisionBlock) ListSearch.find(blocks, belongsTo);
        // When no block matches and strict is false, the last block is returned if it was added at
        // or before the revision. For example, a last block spanning 40 to 60 is returned for
        // revision 70.
        if (block == null && !strict && blocks.isEmpty() == false) {
            RevisionBlock lastBlock = (RevisionBlock) blocks.get(blocks.size() - 1);
            return lastBlock.getAddedRevision() <= revision ? lastBlock : null;
        } else {
            return block;
        }
    }

    /**
     * activeUntil must be later than the revision, or the check fails; a null activeUntil means
     * the new block stays open. The scan runs from the newest block backwards, skips blocks the
     * new one ends before, and inserts after the first block that closed at or before the
     * revision.
     */
    public RevisionBlock addBlock(long revision, PathRevision3 source, Long activeUntil) {
        log.trace("  Creating block added at " + revision + " copied from " + source + " deleted at " + activeUntil);
        MergeCheckException.check(activeUntil == null || activeUntil.longValue() > revision);
        int insertAt = 0;
        for (int i = blocks.size() - 1; i >= 0; i--) {
            RevisionBlock activeBlock = (RevisionBlock) blocks.get(i);
            // Block is before?
            if (revision >= activeBlock.getAddedRevision()) {
                // Block is inside?
                if (activeBlock.getDeletedRevision() == null || activeBlock.getDeletedRevision().longValue() > revision) {
                    // The new revision lies inside this earlier block, which is either still open
                    // or closes after it.
                    throw new MergeCheckException(path + "\n" + revision + "\n" + source + "\n" + activeUntil + "\n" + activeBlock.getDeletedRevision() + "\n" + blocks);
                }
                MergeCheckException.check(activeBlock.getDeletedRevision() != null);
                MergeCheckException.check(activeBlock.getDeletedRevision().longValue() <= revision);
                // Example: with blocks 5 to 10 and 20 onwards, adding 12 until 18 skips the block
                // at 20, stops at the block 5 to 10 and inserts at index 1.
                insertAt = i + 1;
                break;
                // Block is after this block?
            } else if (activeUntil != null && activeUntil <= activeBlock.getAddedRevision()) {
                continue;
            } else {
                // The new block would overlap this later block, either because it is open-ended or
                // because it ends after the later block starts.
                throw new MergeCheckException(path + "\n" + revision + "\n" + source + "\n" + activeUntil + "\n" + activeBlock.getDeletedRevision() + "\n" + blocks);
            }
        }
        RevisionBlock block = new RevisionBlock(path, revision, source);
        blocks.add(insertAt, block);
        if (activeUntil != null) {
            // The deleted revision is set only after insertion; the ordering checks above used
            // activeUntil directly.
            block.setDeletedRevision(activeUntil.longValue());
        }
        return block;
    }

}
