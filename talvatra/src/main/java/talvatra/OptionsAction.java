package talvatra;

/**
 * An entry of the history menu of an {@link OptionsGroup}: when chosen, it is handed the group
 * whose button opened the menu.
 */
public abstract class OptionsAction extends Action2 {

  protected abstract void onSelect(OptionsGroup group);

  @Override
  public void execute() {
    final OptionsGroup group = getActionEvent() != null ? OptionsGroup.forMenuItem(getActionEvent().getSource()) : null;
    if (group != null) {
      onSelect(group);
    }
  }
}
