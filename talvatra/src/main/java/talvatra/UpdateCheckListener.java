package talvatra;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The daily timer tick of the update check: runs an automatic (not user-triggered) check in the
 * background, one check at a time.
 */
final class UpdateCheckListener implements ActionListener {
  private final UpdateCheck check;
  private final ValueSource source;
  private final TaskRunner runner = new QueueScheduler(new RunnableQueue(null, "Update-Check"));

  UpdateCheckListener(UpdateCheck check, ValueSource source) {
    this.check = check;
    this.source = source;
  }

  public void actionPerformed(ActionEvent e) {
    check.check(false, source, runner);
  }
}
