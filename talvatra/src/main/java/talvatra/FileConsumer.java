/*
 * Callback that receives one file at a time from some traversal.
 */
package talvatra;

import java.io.File;

public interface FileConsumer {
  void handleFile(final File file);
}
