package talvatra;

/**
 * A window part that shows a file table and offers the choice of its columns.
 */
public interface ColumnHost {
    /**
     * @param active true when the table becomes the one the column choice applies to
     */
    void addTable(FileTable table, boolean active);

    void addTable(FileTable table);

    void removeTable(FileTable table);

    void addColumns(ColumnTable columns);

    void removeColumns(ColumnTable columns);

    void addModel(FileListModel model);

    void removeModel(FileListModel model);
}
