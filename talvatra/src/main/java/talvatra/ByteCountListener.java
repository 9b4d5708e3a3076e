package talvatra;

/**
 * Callback to record byte counts.
 */
public interface ByteCountListener {
  /**
   * Adds the given byte counts to the current counts.
   * @param inputBytes            first byte count
   * @param outputBytes           second byte count
   */
  void recordCounts(long inputBytes, long outputBytes);
}
