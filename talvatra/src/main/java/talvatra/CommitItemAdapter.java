/*
 * Turns a ChangeAction into a commit item. The item type is classified once in the constructor and
 * the node is wrapped as a typed path at the same time, so a later change to the action's kind is
 * not reflected in getType.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.commit.CommitItem;
import com.miratra.openapi.talvatra.command.commit.CommitItemType;
import com.miratra.openapi.talvatra.file.TypedPath;

class CommitItemAdapter implements CommitItem {
    private final CommitItemType type;
    private final TypedWrappedPath path;

    CommitItemAdapter(ChangeAction item) {
        this.type = typeOf(item);
        this.path = new TypedWrappedPath(item.getNode());
    }

    public TypedPath getPath() {
        return this.path;
    }

    public CommitItemType getType() {
        return this.type;
    }

    /**
     * Classifies by runtime type. A CommittableChange uses its ChangeKind, and a kind matching
     * none of the seven listed falls through to the class checks below. Where an object is an
     * instance of several checked classes, the first match wins. Anything unmatched raises
     * UnexpectedStateException carrying the item's string form.
     */
    private static CommitItemType typeOf(ChangeAction item) {
        if (item instanceof CommittableChange) {
            ChangeKind status = ((CommittableChange)item).getKind();
            if (status == ChangeKind.ADDED) {
                return CommitItemType.ADDED;
            }
            if (status == ChangeKind.COPIED) {
                return CommitItemType.COPIED;
            }
            if (status == ChangeKind.MODIFIED_CONTENT) {
                return CommitItemType.MODIFIED_CONTENT;
            }
            if (status == ChangeKind.MODIFIED_CONTENT_PROPERTIES) {
                return CommitItemType.MODIFIED_CONTENT_PROPERTIES;
            }
            if (status == ChangeKind.MODIFIED_PROPERTIES) {
                return CommitItemType.MODIFIED_PROPERTIES;
            }
            if (status == ChangeKind.REMOVED) {
                return CommitItemType.REMOVED;
            }
            if (status == ChangeKind.REPLACED) {
                return CommitItemType.REPLACED;
            }
        }
        if (item instanceof CaseChangeAction) {
            return CommitItemType.CASE_CHANGED;
        }
        if (item instanceof EmptyParentCommand) {
            return CommitItemType.EMPTY_PARENT;
        }
        if (item instanceof DeleteMissingItem) {
            return CommitItemType.MISSING;
        }
        // A smart-move item is reported as UNVERSIONED, the same type as a plain unversioned item.
        if (item instanceof SmartMoveItem) {
            return CommitItemType.UNVERSIONED;
        }
        if (item instanceof UncommittableItem) {
            return CommitItemType.UNCOMMITABLE;
        }
        if (item instanceof UnversionedItem) {
            return CommitItemType.UNVERSIONED;
        }
        throw new UnexpectedStateException(String.valueOf(item));
    }
}
