/*
 * Terminates the whole JVM with exit status -1 when triggered.
 */
package talvatra;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExitAction2 implements ActionListener {
    public void actionPerformed(ActionEvent e) {
        System.exit(-1);
    }
}
