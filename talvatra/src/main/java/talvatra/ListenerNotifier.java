/*
 * Delivers a form element's change notifications. runAction passes the owner to every listener in
 * the order they were added, and does nothing before the first listener exists.
 */
package talvatra;

import java.util.Iterator;

class ListenerNotifier extends LockCounter {
    final FormElement owner;

    ListenerNotifier(FormElement owner) {
        this.owner = owner;
    }

    @Override
    protected void runAction() {
        if (owner.listeners == null) {
            return;
        }

        for (Iterator i = owner.listeners.iterator(); i.hasNext(); ) {
            MessageListener listener = (MessageListener) i.next();
            listener.onMessage(owner);
        }
    }
}
