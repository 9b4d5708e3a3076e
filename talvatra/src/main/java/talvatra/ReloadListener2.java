/*
 * Calls refreshState on its stopper each time the observed source reports a change.
 */
package talvatra;

class ReloadListener2 implements ComponentProvider2 {

  final ProcessingStopper owner;

  ReloadListener2(ProcessingStopper owner) {
    this.owner = owner;
  }

  public void onChange() {
    this.owner.refreshState();
  }

}
