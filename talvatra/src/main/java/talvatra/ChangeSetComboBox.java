/*
 * Combo box of change sets that disables its list whenever no real change set is selected, such as
 * when only the placeholder message is shown.
 */
package talvatra;

import java.util.List;

final class ChangeSetComboBox extends ComboBoxField {
  public ChangeSetComboBox(final String caption) {
    super(caption);
    requestFocus();
  }

  @Override
  protected void updateEnabled() {
    final boolean enabled = isEnabled();

    getComponent().setEnabled(enabled && getSelectedChangeSet() != null);
    getLabel().setEnabled(enabled);
  }

  public ChangeSet getSelectedChangeSet() {
    final Object item = getSelectedItem();
    if (item instanceof ChangeSetItem) {
      return ((ChangeSetItem) item).getChangeSet();
    } else {
      return null;
    }
  }

  public void setItems(final List changeSets,
                       final ChangeSet target,
                       final String noChangeSetsMessage) {
    clear();

    if (changeSets.size() > 0) {
      ChangeSetItem selectedItem = null;
      for (Object element : changeSets) {
        final ChangeSet changeSet = (ChangeSet) element;
        final ChangeSetItem item = new ChangeSetItem(changeSet);
        addItem(item);
        // The first item is the fallback, and an item matching target overrides it. For [A, B, C]
        // with target B, B is selected; with a null or absent target, A is.
        if (selectedItem == null || changeSet == target) {
          selectedItem = item;
        }
      }

      setSelectedItem(selectedItem);
    } else {
      addItem(noChangeSetsMessage);
    }

    updateEnabled();
  }
}
