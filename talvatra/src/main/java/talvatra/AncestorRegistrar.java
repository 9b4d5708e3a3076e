/*
 * Ties a preference listener to a Swing component's place in a displayed hierarchy. The listener
 * joins the shared preference store when the component gains an ancestor and leaves it when the
 * component is removed.
 */
package talvatra;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

class AncestorRegistrar implements AncestorListener {
  final ValueListener listener;
  final TransactionTreeView owner;

  AncestorRegistrar(TransactionTreeView owner, ValueListener listener) {
    this.owner = owner;
    this.listener = listener;
  }

  public void ancestorAdded(AncestorEvent ancestorEvent) {
    PreferenceStore.INSTANCE.addListener(listener);
  }

  public void ancestorRemoved(AncestorEvent ancestorEvent) {
    PreferenceStore.INSTANCE.removeListener(listener);
  }

  public void ancestorMoved(AncestorEvent ancestorEvent) {
  }
}
