/*
 * Shows the properties that a PropertyLoadTask collected, reading the path, revision, result view
 * and context from that task.
 */
package talvatra;

import java.util.List;

class PropertiesDisplayRunnable implements Runnable {

  final PropertyCollector2 properties;
  final PropertyLoadTask task;

  PropertiesDisplayRunnable(PropertyLoadTask task, PropertyCollector2 properties) {
    this.task = task;
    this.properties = properties;
  }

  public void run() {
    String pathText = PathFormatter2.INSTANCE.format(task.path.getLocation());
    String revisionText = AbstractRevisionModel.revisionToString(task.revision);
    List list = properties.getProperties();
    // With no properties, a notice is shown and the view is left alone.
    if(list.isEmpty()) {
      Dialogs.showNotice("Properties", pathText + " has no properties at " + revisionText + ".", null, task.context);
      return;
    }
    task.resultView.setFiles(list, "Properties of " + pathText + " at " + revisionText);
    // The view is cleared even when showing fails, so the shared panel keeps no old list for the
    // next run.
    try {
      Dialogs.show(task.resultView, task.context);
    }
    finally {
      task.resultView.clear();
    }
  }
}
