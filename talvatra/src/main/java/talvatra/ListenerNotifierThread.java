/*
 * Endless loop that takes each batch of events from the monitor's backend and, unless monitoring
 * is suspended, passes every event in order to the monitor's listeners.
 */
package talvatra;

import java.util.Collection;

class ListenerNotifierThread extends Thread {
  final FileMonitor monitor;

  ListenerNotifierThread(FileMonitor monitor, String name) {
    super(name);
    this.monitor = monitor;
  }

  @Override
  public void run() {
    for (;;) {
      Collection events = monitor.backend.pollEvents();
      // While suspended, each polled batch is dropped, and it is logged only when debug is
      // enabled.
      if (FileMonitor.suspended) {
        if (FileMonitor.log.isDebugEnabled()) {
          FileMonitor.log.info("Ignoring events " + events);
        }
        continue;
      }
      for (FileEvent event : (Collection<FileEvent>) events) {
        monitor.notifyListeners(event);
      }
    }
  }
}
