package talvatra;

import java.io.OutputStream;

/**
 * Stream that reports the number of bytes written to it to a listener.
 */
final class CountingOutputStream extends OutputStream {
  /**
   * Writes are only counted, never stored. A primary stream adds to the input count, any other
   * stream to the output count.
   */
  private final ByteCountListener callback;
  private final boolean primary;

  public CountingOutputStream(ByteCountListener callback, boolean primary) {
    this.callback = callback;
    this.primary = primary;
  }

  public void write(int i) {
    callback.recordCounts(primary ? 1 : 0, primary ? 0 : 1);
  }

  /**
   * Only len is counted. The contents of b are ignored.
   */
  public void write(byte[] b, int off, int len) {
    callback.recordCounts(primary ? len : 0, primary ? 0 : len);
  }
}
