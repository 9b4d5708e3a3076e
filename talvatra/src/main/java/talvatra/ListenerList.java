/*
 * Calls each ValueListener, in the order added, with every fired value; a listener added twice is
 * called twice, and removeListener drops one occurrence.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ListenerList {
  private final List listeners = new ArrayList();

  public void addListener(ValueListener listener) {
    listeners.add(listener);
  }

  public void fire(Object value) {
    for (Iterator iter = listeners.iterator(); iter.hasNext();) {
      ValueListener listener = (ValueListener) iter.next();
      listener.onValue(value);
    }
  }

  public void removeListener(ValueListener listener) {
    listeners.remove(listener);
  }

  public boolean hasListeners() {
    return listeners.size() > 0;
  }
}
