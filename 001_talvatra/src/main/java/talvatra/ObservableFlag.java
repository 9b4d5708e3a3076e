package talvatra;

/**
 * A boolean option that settings hand to the toggle actions that switch it.
 */
public final class ObservableFlag {
  private boolean value;

  public ObservableFlag(boolean value) {
    this.value = value;
  }

  public boolean getValue() {
    return value;
  }

  public void setValue(boolean value) {
    this.value = value;
  }
}
