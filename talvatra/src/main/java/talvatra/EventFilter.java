package talvatra;

import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.wc.SVNEvent;

/**
 * Receives the SVN events of a running operation and may cancel it. Implementations override one
 * of the three event names (handleEvent, onProgress, addEvent); the others lead to it. A filter
 * that does not override checkCancelled never cancels.
 */
public interface EventFilter {

  default void handleEvent(SVNEvent event, double progress) {
    onProgress(event, progress);
  }

  default void onProgress(SVNEvent event, double progress) {
    addEvent(event, progress);
  }

  default void addEvent(SVNEvent event, double progress) {
    handleEvent(event, progress);
  }

  default void checkCancelled() throws SVNCancelException {
  }
}
