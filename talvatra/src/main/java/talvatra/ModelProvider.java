package talvatra;

/**
 * Supplies the display settings of the transactions view (time, author, file count, layout), read
 * on every rebuild of its tree.
 */
public interface ModelProvider {
  /**
   * @return the current settings, null when none are set
   */
  TransactionDisplaySettings getDelegate();
}
