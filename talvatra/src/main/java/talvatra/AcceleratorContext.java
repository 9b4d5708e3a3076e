package talvatra;

import java.util.Map;

/**
 * What the accelerator editor needs of one window: its current strokes, its menu bar (the rows,
 * named through the registry) and its default strokes (for a reset).
 */
public final class AcceleratorContext {
  private final KeyStrokeMap keyStrokes;
  private final MenuTraversal actions;
  private final ActionNameResolver nameResolver;
  private final Map actionMap;

  public AcceleratorContext(KeyStrokeMap keyStrokes, MenuTraversal actions, ActionRegistry2 registry, Map defaults) {
    this.keyStrokes = Preconditions.checkNotNull(keyStrokes);
    this.actions = Preconditions.checkNotNull(actions);
    this.nameResolver = (ActionNameResolver) Preconditions.checkNotNull(registry);
    this.actionMap = Preconditions.checkNotNull(defaults);
  }

  public KeyStrokeMap getKeyStrokes() {
    return keyStrokes;
  }

  public MenuTraversal getActions() {
    return actions;
  }

  public ActionNameResolver getNameResolver() {
    return nameResolver;
  }

  public Map getActionMap() {
    return actionMap;
  }
}
