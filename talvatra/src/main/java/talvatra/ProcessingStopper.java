/*
 * Stops running commands by cancelling the token mapped to each command listener. A selected
 * command is stopped alone. With no selection, all commands are stopped, after a confirmation when
 * more than one is running. The action refreshes its state whenever the log view reports a change.
 */
package talvatra;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class ProcessingStopper extends Action2 {

  private final TreeLogView commandSource;
  private final Map runningCommands;
  private final ValueSource dialogParent;

  public ProcessingStopper(Map runningCommands, TreeLogView source, ValueSource dialogParent) {
    this.commandSource = Preconditions.checkNotNull(source);
    this.runningCommands = Preconditions.checkNotNull(runningCommands);
    this.dialogParent = Preconditions.checkNotNull(dialogParent);
    source.addListener(new ReloadListener2(this));
  }

  @Override
  public void stopSelected() {
    HashMap map;
    synchronized (this.runningCommands) {
      // The map is copied under its lock so that cancelling and showing the dialog happen outside
      // it.
      map = new HashMap(this.runningCommands);
    }

    OperationListener selected = this.commandSource.getSelectedPresenter();
    if (selected != null) {
      CancellationToken token = (CancellationToken) map.get(selected);
      // A selected listener with no token in the snapshot is ignored.
      if (token != null) {
        token.cancel();
      }
    } else if (map.size() <= 1 || Dialogs
      .confirm(CommandStopMessages.getStopTitle(), "Do you really want to stop all processing commands?",
               "Select one command to stop only this command.", CommandStopMessages.getStopTitle(), false,
               this.dialogParent)) {
      Iterator iterator = map.keySet().iterator();

      while (iterator.hasNext()) {
        OperationListener command = (OperationListener) iterator.next();
        ((CancellationToken) map.get(command)).cancel();
      }
    }

  }

  @Override
  protected boolean hasRunningCommands() {
    // The running-commands map is checked only when the superclass check passes.
    if (!super.hasRunningCommands()) {
      return false;
    } else {
      synchronized (this.runningCommands) {
        return this.runningCommands.size() > 0;
      }
    }
  }

}
