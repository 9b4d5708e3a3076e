package talvatra;

/**
 * Shows dialogs through the displayer it currently holds: a window's displayer, set once the
 * window is open and cleared when it closes.
 */
public final class DialogDisplayerHolder implements ValueSource {
  private ValueSource displayer;

  public synchronized ValueSource getDisplayer() {
    return displayer;
  }

  public synchronized void setDisplayer(ValueSource displayer) {
    this.displayer = displayer;
  }

  public void addListener(ValueSource displayer) {
    setDisplayer(displayer);
  }

  public int indexOf(AbstractDialog2 dialog) {
    return Preconditions.checkNotNull(getDisplayer()).indexOf(dialog);
  }

  public void refresh() {
    Preconditions.checkNotNull(getDisplayer()).refresh();
  }
}
