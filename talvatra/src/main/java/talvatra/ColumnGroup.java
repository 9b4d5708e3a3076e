package talvatra;

/**
 * The group a table column belongs to among the columns of its table.
 */
public enum ColumnGroup {
    DEFAULT
}
