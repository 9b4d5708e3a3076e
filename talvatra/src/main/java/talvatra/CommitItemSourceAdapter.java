/*
 * Presents a MoveSuggestionsModel as a CommitItemSource, where the items are the model's current
 * moves and every one is selectable. Old content is read from a move candidate's source and new
 * content from its target. Items that are not a MoveCandidate give null content and are never
 * selected. No refresh task is offered.
 */
package talvatra;

import java.util.List;

public final class CommitItemSourceAdapter implements CommitItemSource
{
    private final MoveSuggestionsModel source;

    public CommitItemSourceAdapter(MoveSuggestionsModel source) {
        this.source = source;
    }

    public List getItems() {
        return source.getCurrentMoves();
    }

    public CommitNode getSelected() {
        return source.getSelectedMove();
    }

    public boolean isSelectable(CommitNode item) {
        return true;
    }

    public ContentSource getOldContent(CommitNode item, ClientProvider clientProvider) {
        if(!(item instanceof MoveCandidate)) {
            return null;
        }
        return SvnFileAccess.open(((MoveCandidate) item).getSource(), clientProvider);
    }

    public ContentSource getNewContent(CommitNode item, ClientProvider clientProvider) {
        if(!(item instanceof MoveCandidate)) {
            return null;
        }
        return PropertyWriter.openContent(((MoveCandidate) item).getTarget(), clientProvider);
    }

    public void select(CommitNode item) {
        if(!(item instanceof MoveCandidate)) {
            return;
        }
        source.selectMove((MoveCandidate) item);
    }

    public Runnable getRefreshTask() {
        return null;
    }
}
