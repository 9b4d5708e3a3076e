/*
 * Timer listener that redraws its SystemTrayIcon on each tick.
 */
package talvatra;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrayTimerListener implements ActionListener {

    /*~ Fields
    ------------------------------------------------------------------------------------------------------------------*/

    final SystemTrayIcon owner;

    /*~ Constructors
    -----------------------------------------------------------------------------------------------------------------*/

    TrayTimerListener(SystemTrayIcon systemTrayIcon) {
        owner = systemTrayIcon;
    }

    /*~ Methods
    -------------------------------------------------------------------------------------------------------------------*/

    public void actionPerformed(ActionEvent actionEvent) {
        // A Swing Timer delivers actionPerformed on the event dispatch thread, which satisfies the
        // thread assertion in redraw.
        owner.redraw();
    }
}
