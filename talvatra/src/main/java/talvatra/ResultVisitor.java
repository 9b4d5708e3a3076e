package talvatra;

/**
 * Receives the outcome of reading a license file, one callback per kind of InfoResult.
 */
public interface ResultVisitor {
  void valid();

  void updated();

  void absent();

  void stale();

  void readOnly();

  void failed();
}
