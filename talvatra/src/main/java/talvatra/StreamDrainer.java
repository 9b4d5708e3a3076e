/*
 * Background thread that reads a stream to its end and logs the collected text as one error on the
 * tunnel logger.
 */
package talvatra;

import java.io.IOException;
import java.io.InputStream;

final class StreamDrainer extends Thread {
  private final InputStream stream;

  StreamDrainer(InputStream stream) {
    this.stream = stream;
  }

  public void run() {
    StringBuilder builder = new StringBuilder();
    try {
      for (int c = stream.read(); c != -1; c = stream.read()) {
        // Each byte becomes one char, with no character-set decoding.
        builder.append((char) c);
      }
    } catch (IOException e) {
      // A read failure logs its message, and the finally block still logs any text read before it.
      SshTunnelConnector.LOG.error(e.getMessage());
    } finally {
      if (builder.length() > 0) {
        SshTunnelConnector.LOG.error(builder.toString());
      }
    }
  }
}
