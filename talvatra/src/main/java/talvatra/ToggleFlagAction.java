package talvatra;

/**
 * A check box action over a boolean option of the compare settings (ignore whitespace, ignore
 * case): it shows the option's value, and each change of the option (toggling it, or a settings
 * dialog) refreshes the view that depends on it.
 */
public final class ToggleFlagAction extends Action2 implements ValueListener {
  private final Refreshable view;
  private final ObservableFlag flag;

  public ToggleFlagAction(Refreshable view, ObservableFlag flag) {
    this.view = Preconditions.checkNotNull(view);
    this.flag = Preconditions.checkNotNull(flag);
    setSelected(flag.getValue());
    flag.addListener(this);
  }

  @Override
  public void execute() {
    flag.setValue(!flag.getValue());
  }

  public void onValue(Object value) {
    setSelected(flag.getValue());
    view.refresh();
  }
}
