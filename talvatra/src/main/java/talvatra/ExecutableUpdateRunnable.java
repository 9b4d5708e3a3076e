/*
 * Carries the queried executable value to ChangeExecutableCommand.applyExecutable when
 * SwingUtilities.invokeLater runs it.
 */
package talvatra;

class ExecutableUpdateRunnable implements Runnable {
  final Boolean value;
  final ChangeExecutableCommand owner;

  ExecutableUpdateRunnable(ChangeExecutableCommand owner, Boolean value) {
    this.owner = owner;
    this.value = value;
  }

  public void run() {
    owner.applyExecutable(value);
  }
}
