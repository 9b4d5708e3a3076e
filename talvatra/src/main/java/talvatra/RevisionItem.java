package talvatra;

/**
 * A folder node of the transactions tree; its children are the folders and revisions of its
 * {@link HistoryFolder}, and it shows the folder's name.
 */
class RevisionItem extends EntryNode {
    private HistoryFolder revisionGroup;

    RevisionItem(HistoryFolder revisionGroup) {
        this.revisionGroup = revisionGroup;
    }

    /**
     * @return the folder, null when the node has none and so no children
     */
    public HistoryFolder getRevisionGroup() {
        return revisionGroup;
    }

    public void setRevisionGroup(HistoryFolder revisionGroup) {
        this.revisionGroup = revisionGroup;
    }

    public HistoryFolder getHistoryFolder() {
        return getRevisionGroup();
    }

    public void setHistoryFolder(HistoryFolder historyFolder) {
        setRevisionGroup(historyFolder);
    }

    /**
     * The folder's name, "" without a folder.
     */
    public String getDisplayText() {
        return revisionGroup != null && revisionGroup.getName() != null ? revisionGroup.getName() : "";
    }
}
