/*
 * Drag-and-drop rule for the selected table: checks whether items may be dropped at an index, then
 * performs the drop. Items already in the selected list are reordered, and items from the
 * available list are converted and inserted.
 */
package talvatra;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class MoveValidator implements MoveRule {
  final TransferPanel owner;

  MoveValidator(TransferPanel owner) {
    this.owner = owner;
  }

  public int getRowCount() {
    return owner.selectedModel.getModel().getItemCount();
  }

  public boolean canMoveTo(@NotNull List items, int insertAt) {
    Preconditions.assertTrue(items.size() > 0);
    final List selected = owner.selectedModel.getSelection();
    final List available = owner.availableModel.getSelection();
    // The target index must lie between 0 and the list size, where the size means after the last
    // row.
    if (!Ranges.isBetween(0L, insertAt, selected.size())) {
      return false;
    }
    for (final Object item : items) {
      if (item == null) {
        return false;
      }
      final int itemIndex = selected.indexOf(item);
      if (itemIndex >= 0) {
        // A drop between the item's own index and the next one is rejected; for an item at index
        // 3, insertAt is checked against the range 3 to 4.
        if (Ranges.isBetween((long) itemIndex, (long) insertAt, (long) (itemIndex + 1))) {
          return false;
        }
      } else if (available.indexOf(item) < 0) {
        return false;
      }
    }
    return true;
  }

  public void moveTo(@NotNull List items, int insertAt) {
    Preconditions.assertTrue(items.size() > 0 && !items.contains(null));
    final ObservableList selected = owner.selectedModel.getSelection();
    if (selected.containsAll(items)) {
      Preconditions.assertTrue(Ranges.isBetween(0L, insertAt, selected.size()));
      // The element at the drop point is the anchor. Removing the moved items shifts indices, so
      // the new position is found by looking up the anchor again, or taken as the end when there
      // is no anchor.
      final Object next = insertAt < selected.size() ? selected.get(insertAt) : null;
      Preconditions.assertTrue(!items.contains(next));
      // Removal and insertion are grouped in one change, and the finally makes sure endChange
      // always follows beginChange.
      selected.getChangeSupport().beginChange();
      try {
        selected.removeAll(items);
        final int nowAt = next != null ? selected.indexOf(next) : selected.size();
        Preconditions.assertTrue(nowAt >= 0);
        // With [A, B, C, D], moving [A] to index 3 anchors on D; after the removal D sits at index
        // 2, which gives [B, C, A, D].
        selected.addAll(nowAt, owner.copyList(items));
      } finally {
        selected.getChangeSupport().endChange();
      }
      SelectionUtils.reselectItems(owner.selectedModel.getTable(), items);
    } else {
      // Not owned
      final ObservableList available = owner.availableModel.getSelection();
      // Wir erwarten, daß alle im verfügbaren Model existieren
      Preconditions.assertTrue(available.containsAll(items));
      final Collection converted = owner.convertAll(owner.copyList(items));
      available.removeAll(converted);
      selected.addAll(insertAt, converted);
      SelectionUtils.reselectItems(owner.selectedModel.getTable(), converted);
    }
  }
}
