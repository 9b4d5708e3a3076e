package talvatra;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Runs a task once, after the component is first shown and laid out, then removes itself.
 */
final class ValidityListener implements HierarchyListener {
  private final Runnable task;
  private final JComponent component;

  ValidityListener(Runnable task, JComponent component) {
    this.task = task;
    this.component = component;
  }

  public void hierarchyChanged(HierarchyEvent e) {
    if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) == 0 || !component.isShowing()) {
      return;
    }
    component.removeHierarchyListener(this);
    // Showing comes before the layout pass; the task runs after it.
    SwingUtilities.invokeLater(task);
  }
}
