/*
 * Keeps a set of actions in an ActionRegistry, each filed under an ActionKey together with the
 * source decorator, and hands them to the binding consumer. Registering the set with its
 * ActionSetRegistry makes the registry call updateActions, which binds every stored action.
 * register, initialize, refresh and install all register; unregister, dispose and uninstall all
 * unregister. Because the registry rejects a set it already holds, two registering calls without
 * an unregister between them fail the state check.
 */
package talvatra;

import java.util.Iterator;

public class ActionSet {
  private final ActionDecorator source;
  private final ActionRegistry actions;
  private final ActionSetRegistry registry;

  private final ActionConsumer binding;

  public ActionSet(final ActionDecorator source, final ActionSetRegistry registry, final ActionConsumer binding) {
    // Starts with a new, empty ActionRegistry.
    this(source, new ActionRegistry(), registry, binding);
  }

  public ActionSet(final ActionDecorator source, final ActionRegistry actions, final ActionSetRegistry registry, final ActionConsumer binding) {
    this.source = Preconditions.checkNotNull(source);
    this.actions = Preconditions.checkNotNull(actions);
    this.registry = Preconditions.checkNotNull(registry);
    this.binding = Preconditions.checkNotNull(binding);
  }

  public final ActionRegistry getActions() {
    return actions;
  }

  /**
   * The registry checks that this set is absent, adds it and then calls updateActions, so every
   * action added so far reaches the binding at this point.
   */
  public final void register() {
    registry.register(this);
  }

  public final void initialize() {
    register();
  }

  public final void unregister() {
    registry.unregister(this);
  }

  /**
   * The names the conflict solver and annotate windows use: they register their actions when
   * their view is built and drop them when they close.
   */
  public final void refresh() {
    register();
  }

  public final void install() {
    register();
  }

  public final void dispose() {
    unregister();
  }

  public final void uninstall() {
    unregister();
  }

  /**
   * Stores the action under key with the source decorator and returns the same instance. Adding
   * does not call the binding, so an action added after register is bound only when updateActions
   * runs again, for example through ActionSetRegistry.updateAll.
   */
  public Action2 addAction(final ActionKey key, final Action2 action) {
    Preconditions.checkNotNull(action);
    Preconditions.checkNotNull(key);

    actions.registerWith(key, action, source);

    return action;
  }

  public void addAction(final ActionKey key, final Action2 action, final Base base) {
    // The decorated action from base.decorate is what gets stored and bound, not the action passed
    // in.
    addAction(key, base.decorate(action));
  }

  // The names the window action sets bind their actions by; each leads to addAction.
  public Action2 putAction(final ActionKey key, final javax.swing.Action action) {
    // The cast requires an Action2; any other javax.swing.Action throws ClassCastException here.
    return addAction(key, (Action2) action);
  }

  public void putModelAction(final ActionKey key, final javax.swing.Action action, final Base base) {
    addAction(key, (Action2) action, base);
  }

  /**
   * Passes each action in the registry to the binding consumer, in the order getAll yields them.
   */
  void updateActions() {
    final Iterator iterator = actions.getAll().iterator();
    while (iterator.hasNext()) {
      Action2 action = (Action2) iterator.next();
      binding.accept(action);
    }
  }
}
