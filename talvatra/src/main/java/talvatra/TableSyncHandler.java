package talvatra;

/**
 * Keeps a table's selection across a rebuild of its model: capture runs before the rows change,
 * restore after the table has been told.
 */
interface TableSyncHandler {

    void capture(FileListModel model);

    void restore(FileListModel model);
}
