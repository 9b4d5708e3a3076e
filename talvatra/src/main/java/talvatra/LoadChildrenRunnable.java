/*
 * Each run starts a fresh WorkingCopyLoader for the owning node.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class LoadChildrenRunnable implements Runnable {
  @NotNull
  final WorkingCopyNode owner;

  LoadChildrenRunnable(WorkingCopyNode node) {
    owner = node;
  }

  public void run() {
    new WorkingCopyLoader(owner).start();
  }
}
