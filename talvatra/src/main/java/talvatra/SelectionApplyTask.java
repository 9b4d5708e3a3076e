package talvatra;

import java.util.Set;

/**
 * Hands the commit packets the collection found to the commit dialog on the event thread: they
 * become the selection of its configuration page, and the first page that applies to them opens.
 */
final class SelectionApplyTask implements Runnable {
  private final CommitController controller;
  private final Set selected;

  SelectionApplyTask(final CommitController controller, final Set selected) {
    this.controller = controller;
    this.selected = selected;
  }

  public void run() {
    controller.rootState.setItems(selected);
    controller.updateFrom(null);
  }
}
