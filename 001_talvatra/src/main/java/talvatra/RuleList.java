package talvatra;

import java.util.List;

/**
 * The chooser's "Files of Type" combo: the {@link FileRule}s offered, one of them selected.
 */
final class RuleList extends ComboBoxField {
  RuleList(final String label) {
    super(label);
  }

  public void add(final FileRule rule) {
    addItem(rule);
  }

  public void remove(final FileRule rule) {
    if (rule != null) {
      getPopupMenu2().removeItem(rule);
    }
  }

  /**
   * @return false, selecting nothing, when the rule is not listed
   */
  public boolean select(final FileRule rule) {
    final List items = getItems();
    if (!items.contains(rule)) {
      return false;
    }
    setSelectedItem2(rule);
    return true;
  }

  public FileRule getSelectedRule() {
    return (FileRule) getSelectedItem();
  }
}
