package talvatra;

import java.io.File;
import java.util.Collection;

/**
 * The platform part of the file monitor: watches directory trees and reports changes under them.
 */
public interface FileMonitorBackend {
  /**
   * False when the directory cannot be watched.
   */
  boolean watch(File directory);

  void unwatch(File directory);

  /**
   * Blocks until changes arrive and returns them as FileEvents.
   */
  Collection pollEvents();
}
