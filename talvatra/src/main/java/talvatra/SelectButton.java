/*
 * Select action of RevisionGraphPanel2: it passes every selected table row to the controller's
 * setSelectedNodes and then runs the inherited ApproveAction behavior.
 */
package talvatra;

import java.util.List;

class SelectButton extends ApproveAction {

  final RevisionGraphController mergeSource;
  final RevisionGraphPanel2 owner;

  SelectButton(RevisionGraphPanel2 owner, String text, int mnemonic, RevisionGraphController source) {
    super(owner, text, mnemonic);
    this.owner = owner;
    this.mergeSource = source;
  }

  @Override
  public void execute() {
    mergeSource.setSelectedNodes(SelectionUtils.getSelectedRows(owner.table.getComponent()));
    super.execute();
  }
}
