package talvatra;

import java.util.List;

/**
 * The chooser's "Files of Type" combo: the {@link FileRule}s offered, one of them selected. It
 * always offers "All Files" (*), so a rule is selected even before any is added.
 */
final class RuleList extends ComboBoxField {
  private final FileRule allFiles = new GlobRule(Messages2.getGlobRuleName("*"), "*");

  RuleList(final String label) {
    super(label);
    clear();
  }

  public void add(final FileRule rule) {
    addItem(rule);
  }

  public void remove(final FileRule rule) {
    if (rule != null && rule != allFiles) {
      getComboBox().removeItem(rule);
    }
  }

  /**
   * Leaves only "All Files", selected.
   */
  public void clear() {
    super.clear();
    addItem(allFiles);
    setSelectedItem(allFiles);
  }

  /**
   * @return false, selecting nothing, when the rule is not listed
   */
  public boolean select(final FileRule rule) {
    if (!getItems().contains(rule)) {
      return false;
    }
    setSelectedItem(rule);
    return true;
  }

  public FileRule getSelectedRule() {
    return (FileRule) getSelectedItem();
  }
}
