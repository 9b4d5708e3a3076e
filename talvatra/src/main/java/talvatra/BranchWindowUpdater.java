/*
 * Runnable that puts a branch list into a window's panel and then shows the window if it is
 * hidden, and BranchWindow.showBranches queues it on the Swing event thread.
 */
package talvatra;

import java.util.List;

import javax.swing.JFrame;

class BranchWindowUpdater implements Runnable {

  final List branches;
  final BranchWindow window;

  BranchWindowUpdater(BranchWindow branchwindow, List list) {
    window = branchwindow;
    branches = list;
  }

  public void run() {
    window
        .browserPanel.setItems(branches);
    JFrame frame = window.getWindow();
    if (!frame
            .isVisible())
      frame.setVisible(true);
  }
}
