/*
 * Drives the repeating collapse timer of a TreeDropSupport: each tick collapses one queued path,
 * and once the queue is empty it stops the timer, runs any pending drop once, then notifies the
 * owner.
 */
package talvatra;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.tree.TreePath;

class CollapseTimerListener implements ActionListener {
  final TreeDropSupport handler;

  CollapseTimerListener(final TreeDropSupport handler) {
    this.handler = handler;
  }

  public void actionPerformed(final ActionEvent e) {
    final Iterator i = handler.pendingCollapse.iterator();
    if (!i.hasNext()) {
      handler.collapseTimer.stop();

      if (handler.pendingDrop != null) {
        // The drop runs only after every queued path is collapsed; clearing it afterwards keeps a
        // later empty tick from running it again.
        handler.pendingDrop.run();
        handler.pendingDrop = null;
      }

      handler.onCollapseFinished();
    } else {
      // Takes the head of the list, and expandDropTarget inserts at index 0, so the most recently
      // expanded path collapses first, one per tick.
      handler.tree.collapsePath((TreePath)i.next());
      i.remove();
    }
  }
}
