/*
 * EDT task that replaces the owner's row-model selection with a freshly fetched revision list.
 */
package talvatra;

import java.util.List;

class ViewUpdater implements Runnable {
  final List list;
  final LogView2 owner;

  ViewUpdater(LogView2 owner, List list) {
    super();
    this.owner = owner;
    this.list = list;
  }

  public void run() {
    this.owner.rowModel.setSelection(this.list);
  }
}
