package talvatra;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The pages visited before (or after) the current one, most recent first. Listeners hear of every
 * change, so the back and forward actions can follow whether the stack is empty.
 */
final class HistoryStack {
  private final List entries = new ArrayList();
  private final List listeners = new ArrayList();

  public void addChangeListener(ChangeListener listener) {
    listeners.add(listener);
  }

  public void add(int index, Object entry) {
    entries.add(index, entry);
    fireChanged();
  }

  public Object remove(int index) {
    final Object entry = entries.remove(index);
    fireChanged();
    return entry;
  }

  public void clear() {
    entries.clear();
    fireChanged();
  }

  public boolean isEmpty() {
    return entries.isEmpty();
  }

  private void fireChanged() {
    final ChangeEvent event = new ChangeEvent(this);
    for (int i = 0; i < listeners.size(); i++) {
      ((ChangeListener) listeners.get(i)).stateChanged(event);
    }
  }
}
