package talvatra;

/**
 * Keeps the state of a chooser's table between its openings: the table is registered when the
 * chooser opens, with restore set, and takes the kept column widths; it is registered again when
 * the chooser closes and leaves its widths. The table's column model and filter stay attached
 * while the chooser is open.
 */
public interface SelectionManager {
  void register(FileTable table, boolean restore);

  void register(FileTable table);

  void register(Object component);

  void unregister(Object component);
}
