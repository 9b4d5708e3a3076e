/*
 * Base PropertyChangeListener that hands each event's name, old value and new value to the
 * subclass's applyProperty, and keeps a target object for subclasses.
 */
package talvatra;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public abstract class BoundPropertyListener implements PropertyChangeListener {
  private final Object myTarget;

  protected abstract void applyProperty(String name, Object oldValue, Object newValue);

  public BoundPropertyListener(Object target) {
    myTarget = target;
  }

  final Object getTarget() {
    return myTarget;
  }

  public final void propertyChange(PropertyChangeEvent evt) {
    // A Throwable from the subclass goes to Preconditions.reportUnexpected instead of propagating
    // from this method.
    try {
      applyProperty(evt.getPropertyName(), evt.getOldValue(), evt.getNewValue());
    }
    catch (Throwable t) {
      Preconditions.reportUnexpected(t);
    }
  }


}
