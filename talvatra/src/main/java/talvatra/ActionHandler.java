package talvatra;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Timer tick of a status panel while it is busy: shows the spinner's current frame on its refresh
 * label.
 */
final class ActionHandler implements ActionListener {
  private final StatusPanel owner;

  ActionHandler(StatusPanel owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {
    owner.refreshLabel.setIconImmediately(SpinnerIcons.currentFrame());
  }
}
