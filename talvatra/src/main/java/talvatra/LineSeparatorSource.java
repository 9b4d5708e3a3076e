package talvatra;

/**
 * A place that may already know the line separator to use for a file (a property, a setting).
 */
public interface LineSeparatorSource {
  /**
   * @return the separator, null when this source does not know one
   */
  CopyOptions getLineSeparator();
}
