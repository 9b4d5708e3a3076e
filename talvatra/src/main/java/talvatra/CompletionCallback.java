/*
 * Callback reporting whether an operation completed, or the IOException it failed with.
 */
package talvatra;

import java.io.IOException;

public interface CompletionCallback {
  void onFinished(boolean operationCompleted);
  void onError(IOException e);
}
