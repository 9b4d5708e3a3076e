package talvatra;

/**
 * Pairs a WindowManager with an ActionSetRegistry so the two can be passed together. The
 * constructor rejects null for either, so both getters return non-null values.
 */
public class WindowContext {
  private final WindowManager manager;
  private final ActionSetRegistry registry;

  public WindowContext(final WindowManager manager, final ActionSetRegistry registry) {
    this.manager = Preconditions.checkNotNull(manager);
    this.registry = Preconditions.checkNotNull(registry);
  }

  public WindowManager getManager() {
    return manager;
  }

  public ActionSetRegistry getRegistry() {
    return registry;
  }
}
