/*
 * Base class for the sort actions. It sorts the panel's whole row list in place with the subclass
 * comparator, then reselects the rows that were selected before. It runs only while some row is
 * selected, although the sort covers every row.
 */
package talvatra;

import java.util.Collections;
import java.util.Comparator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

abstract class SortProfilesAction extends TableRowAction {
  final ProfilesPanel profileModel;

  protected SortProfilesAction(ProfilesPanel owner, String text, TableSelection rowSelection) {
    super(rowSelection);
    profileModel = owner;
    setText(text);
    rowSelection.addAction(this);
  }

  protected boolean canSort(@NotNull final TableSelection rowSelection) {
    return rowSelection.hasSelection();
  }

  protected void doSort(@NotNull final TableSelection rowSelection) {
    // Captured before sorting because row positions change, so the selection is restored by item
    // rather than by position.
    final Set selection = rowSelection.getSelectedItems();

    // Created before the sort so that subclasses can copy the unsorted order.
    final Comparator comparator = createComparator();
    Collections.sort(profileModel.profileModel.getSelection(), comparator);

    SelectionUtils.restore(profileModel.profileModel.getTable(), selection);
  }

  protected abstract Comparator createComparator();

  @Override
  protected void doAction(Condition condition) {
    doSort((TableSelection) condition);
  }

  @Override
  protected boolean canRun(Condition condition) {
    return canSort((TableSelection) condition);
  }
}
