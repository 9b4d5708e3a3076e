/*
 * Defers a call to the panel's execute with a fixed task and title, so it can be handed to
 * anything that takes a Runnable.
 */
package talvatra;

class CommandRunner implements Runnable {

  final CommandTask request;
  final CommandTitle target;
  final StatusTreePanel manager;

  CommandRunner(StatusTreePanel manager, CommandTask request, CommandTitle target) {
    this.manager = manager;
    this.request = request;
    this.target = target;
  }

  public void run() {
    this.manager.execute(this.request, this.target);
  }

}
