/*
 * Receives each file change event that FileMonitor's notifier thread delivers.
 */
package talvatra;

public interface FileChangeListener {
  void onFileChanged(FileEvent evt);
}
