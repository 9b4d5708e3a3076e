/*
 * Wraps a call to the node's fireChanged so that it can be handed to the event dispatch thread.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class FireUpdateRunnable implements Runnable {
  @NotNull
  final WorkingCopyNode owner;

  FireUpdateRunnable(WorkingCopyNode node) {
    owner = node;
  }

  public void run() {
    owner.fireChanged();
  }
}
