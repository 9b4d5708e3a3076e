package talvatra;

/**
 * Base of the readers, writers and visitors of persistable state: holds the context that shared
 * objects are looked up in.
 */
public abstract class AbstractWriter {
  private final ConfigContext context;

  protected AbstractWriter(ConfigContext context) {
    this.context = context != null ? context : Persistable.DEFAULT_CONTEXT;
  }

  public ConfigContext getContext() {
    return context;
  }

}
