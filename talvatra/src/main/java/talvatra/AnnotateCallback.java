/*
 * Runnable that, when run, resolves the entry's local target again and reports it to the state
 * listener as a single added item.
 */
package talvatra;

import java.util.Collections;

class AnnotateCallback implements Runnable {
  final LogEntry entry;
  final LogRevisionSource source;
  final StateListener callback;
  final AnnotateAction2 action;

  AnnotateCallback(AnnotateAction2 action, LogEntry entry, LogRevisionSource source, StateListener callback) {
    this.action = action;
    this.entry = entry;
    this.source = source;
    this.callback = callback;
  }

  public void run() {
    final PatchTarget target = AnnotateAction2.getAnnotateTarget(this.entry, this.source);
    this.callback.itemsAdded(Collections.singletonList(target));
  }
}
