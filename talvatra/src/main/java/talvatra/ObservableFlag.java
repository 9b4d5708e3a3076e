package talvatra;

/**
 * A boolean option that settings hand to the toggle actions that switch it; its listeners hear of
 * each change of the value, wherever it is made.
 */
public final class ObservableFlag {
  private final ListenerList listeners = new ListenerList();
  private boolean value;

  public ObservableFlag(boolean value) {
    this.value = value;
  }

  public boolean getValue() {
    return value;
  }

  public void setValue(boolean value) {
    if (this.value != value) {
      this.value = value;
      listeners.fire(Boolean.valueOf(value));
    }
  }

  public void addListener(ValueListener listener) {
    listeners.addListener(listener);
  }
}
