package talvatra;

/**
 * The stored state of a tool window such as the log or the revision graph: its bounds and frame
 * state, kept under the same keys as ClientSettings, so a window stored as plain bounds still
 * loads. Stored as "LogBounds".
 */
public final class ViewSettings implements Persistable {
  private final ClientSettings bounds;

  public static TypeRegistry createRegistry() {
    final DefaultTypeRegistry registry = new DefaultTypeRegistry();
    registry.registerWithClass("LogBounds", ViewSettings.class, new ProgressFactory());
    return registry;
  }

  public ViewSettings() {
    this(new ClientSettings());
  }

  public ViewSettings(ClientSettings bounds) {
    this.bounds = Preconditions.checkNotNull(bounds);
  }

  public void writeTo(StateWriter writer) {
    bounds.writeTo(writer);
  }

  public void readFrom(StateReader reader) throws KeywordFormatException {
    bounds.readFrom(reader);
  }
}
