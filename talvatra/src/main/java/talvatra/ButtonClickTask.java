/*
 * Runnable posted by ActionButton that calls the button's stored action with the prepared click
 * event on the event thread.
 */
package talvatra;

import java.awt.event.ActionEvent;

class ButtonClickTask implements Runnable {

    final ActionEvent event;
    final ActionButton manager;

    ButtonClickTask(ActionButton manager, ActionEvent event) {
        this.manager = manager;
        this.event = event;
    }

    public void run() {
        // The action field is read at run time, not when the task was created.
        manager.action.actionPerformed(event);
    }

}
