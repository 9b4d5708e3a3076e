package talvatra;

/**
 * A {@link TableSyncHandler} under the names the revision tables use: it saves the selection before
 * the rows are filtered again and restores it afterwards.
 */
interface FilterListener extends TableSyncHandler {
    void captureSelection(FileListModel model);

    void restoreSelection(FileListModel model);

    default void capture(FileListModel model) {
        captureSelection(model);
    }

    default void restore(FileListModel model) {
        restoreSelection(model);
    }
}
