/*
 * Action that refreshes the status tree root. It is enabled only while the root reports at least
 * one visible node.
 */
package talvatra;

class RootUpdateTask extends Action2 {
  RootUpdateTask(StatusTreeRoot owner) {
    this.owner = owner;
  }

  final StatusTreeRoot owner;

  @Override
  protected boolean computeEnabled() {
    return super.computeEnabled() && owner.visibleNodes(true).size() > 0;
  }

  public void execute() {
    owner.refresh(true);
  }
}
