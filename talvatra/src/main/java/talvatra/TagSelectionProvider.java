package talvatra;

/**
 * The selection of a tag browser's panel as the condition of actions on it: satisfied while an
 * entry is selected; the actions added are refreshed whenever the selection changes.
 */
final class TagSelectionProvider extends Base implements SelectionListener2 {
  private final TagBrowserPanel panel;

  TagSelectionProvider(TagBrowserPanel panel) {
    this.panel = panel;
    panel.addSelectionListener(this);
  }

  public void addNodeAction(NodeAction action) {
    register(action);
  }

  public BranchItem getSelectedItem() {
    return panel.getSelectedItem(false);
  }

  @Override
  public boolean isSatisfied() {
    return getSelectedItem() != null;
  }

  public void onSelectionChanged() {
    fireChanged();
  }
}
