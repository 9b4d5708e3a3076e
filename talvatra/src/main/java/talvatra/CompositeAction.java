package talvatra;

/**
 * One menu action over the project window's views: its parts are the file tree's action followed
 * by the handlers of the other views (transactions, output), each paired with the selection source
 * of its view, in the same order. It runs, and is enabled as, the first part whose source is
 * satisfied, else the first part. A part that the edition does not offer is null: the action is
 * disabled while its view is the active one.
 */
public final class CompositeAction extends Action2 {
  private final Action2[] parts;
  private final Condition[] sources;

  /**
   * The parts first (primary, then the handlers), then one source per part; null when no part is
   * offered.
   */
  public static Action2 create(Action2 primary, Object... handlersAndSources) {
    final int count = (handlersAndSources.length + 1) / 2;
    Preconditions.checkArgument(handlersAndSources.length == 2 * count - 1, "one source per part expected");
    final Action2[] parts = new Action2[count];
    final Condition[] sources = new Condition[count];
    parts[0] = primary;
    boolean offered = primary != null;
    for (int i = 0; i < count; i++) {
      if (i > 0) {
        parts[i] = (Action2) handlersAndSources[i - 1];
        offered |= parts[i] != null;
      }
      sources[i] = (Condition) Preconditions.checkNotNull(handlersAndSources[count - 1 + i]);
    }
    return offered ? new CompositeAction(parts, sources) : null;
  }

  /**
   * Each change of a part's enabled state refreshes the composite's own.
   */
  private CompositeAction(Action2[] parts, Condition[] sources) {
    this.parts = parts;
    this.sources = sources;
    for (int i = 0; i < parts.length; i++) {
      if (parts[i] != null) {
        parts[i].addPropertyChangeListener(event -> {
          if ("enabled".equals(event.getPropertyName())) {
            refreshState();
          }
        });
      }
    }
  }

  public boolean hasSecondary() {
    return parts.length > 1;
  }

  public boolean hasTertiary() {
    return parts.length > 2;
  }

  private Action2 active() {
    for (int i = 0; i < parts.length; i++) {
      if (sources[i].isSatisfied()) {
        return parts[i];
      }
    }
    return parts[0];
  }

  @Override
  protected boolean canExecute() {
    final Action2 active = active();
    return active != null && active.isEnabled();
  }

  @Override
  public void execute() {
    final Action2 active = active();
    if (active != null) {
      active.actionPerformed(getActionEvent() != null ? getActionEvent() : createEvent());
    }
  }
}
