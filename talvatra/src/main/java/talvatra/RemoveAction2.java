/*
 * Remove action that takes the chosen items out of the selected list and hands them to
 * addToAvailable, which puts them back into the available list unless they are transferable.
 */
package talvatra;

import java.util.Collection;

import javax.swing.KeyStroke;

class RemoveAction2 extends TransferAction {
  final TransferPanel owner;

  RemoveAction2(TransferPanel owner, final String name, final KeyStroke key, TableSelection selectionNode) {
    super(name, key, selectionNode);
    this.owner = owner;
  }

  @Override
  protected void transfer(Collection selection) {
    owner.selectedModel.getSelection().removeAll(selection);
    owner.addToAvailable(selection);
  }
}
