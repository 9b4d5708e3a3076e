/*
 * Runnable that opens a LogView2 for an already built revision list. It combines its own batch,
 * list and action context with the options, flag and path held by the ChangeLoader.
 */
package talvatra;

import java.util.List;

class ChangeLoadTask implements Runnable {
  final LogBatch target;
  final List list;
  final LogActionContext context;
  final ChangeLoader loader;

  ChangeLoadTask(ChangeLoader loader, LogBatch target, List list, LogActionContext context) {
    super();
    this.loader = loader;
    this.target = target;
    this.list = list;
    this.context = context;
  }

  public void run() {
    LogView2.create(this.target, this.list, this.context, this.loader.parent, this.loader.flag, this.loader.context, this.context.getContext().getEditorFactory().getLog());
  }
}
