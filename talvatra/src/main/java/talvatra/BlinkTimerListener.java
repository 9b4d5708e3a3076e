/*
 * Timer callback that tells its IconBlinker to swap icons on each tick, but only while the
 * blinker's visible flag is set.
 */
package talvatra;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BlinkTimerListener implements ActionListener {

  final IconBlinker owner;

  BlinkTimerListener(final IconBlinker owner) {
    this.owner = owner;
  }

  /** {@inheritDoc} */
  public void actionPerformed(ActionEvent actionEvent) {
    if (owner.visible) {
      owner.blink();
    }
  }
}
