/*
 * Supplies a list of commit items, the selected item, selection changes, and the old and new
 * content used to compare one item.
 */
package talvatra;

import java.util.List;

public interface CommitItemSource
{
    List getItems();

    CommitNode getSelected();

    boolean isSelectable(CommitNode item);

    ContentSource getOldContent(CommitNode item, ClientProvider clientProvider);

    ContentSource getNewContent(CommitNode item, ClientProvider clientProvider);

    void select(CommitNode item);

    Runnable getRefreshTask();
}
