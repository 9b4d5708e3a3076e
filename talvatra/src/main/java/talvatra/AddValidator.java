/*
 * Drop-side rule for the transfer panel: decides whether dragged items may be added, and puts
 * items back into the available list, reading both live lists through the owning TransferPanel.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class AddValidator implements AddRule {
  final TransferPanel owner;

  AddValidator(TransferPanel owner) {
    this.owner = owner;
  }

  /**
   * Fails on the first item that is null, is in the available list, or is missing from the
   * selected list; an empty list breaks the precondition.
   */
  public boolean canAdd(@NotNull List items) {
    Preconditions.assertTrue(items.size() > 0);
    final List available = owner.availableModel.getSelection();
    final List selected = owner.selectedModel.getSelection();
    for (final Object item : items) {
      if (item == null) {
        return false;
      }
      if (available.contains(item)) {
        return false;
      }
      if (!selected.contains(item)) {
        return false;
      }
    }
    return true;
  }

  public void returnToAvailable(@NotNull List movedItems) {
    Preconditions.assertTrue(movedItems.size() > 0 && !movedItems.contains(null));
    final List selected = owner.selectedModel.getSelection();

    Preconditions.assertTrue(selected.containsAll(movedItems));
    // Removed from the selected list before re-adding, so an item is never in both lists;
    // addToAvailable gets a copy and may drop items the panel treats as transferable.
    selected.removeAll(movedItems);

    owner.addToAvailable(owner.copyList(movedItems));
  }
}
