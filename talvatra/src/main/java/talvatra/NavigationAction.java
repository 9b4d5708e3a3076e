package talvatra;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A help navigation action (back or forward) that is enabled while its history stack holds pages.
 */
abstract class NavigationAction extends Action2 implements ChangeListener {
  private final HistoryStack stack;

  NavigationAction(String title, HistoryStack stack) {
    super(title);
    this.stack = stack;
    stack.addChangeListener(this);
    stateChanged(null);
  }

  public void stateChanged(ChangeEvent e) {
    setEnabled(!stack.isEmpty());
  }
}
