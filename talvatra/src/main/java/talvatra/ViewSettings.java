package talvatra;

/**
 * The stored state of a tool window such as the log or the revision graph: its bounds and frame
 * state, kept under the same keys as ClientSettings, so a window stored as plain bounds still
 * loads, and the locations of its two dividers (0 when never moved). Stored as "LogBounds".
 */
public final class ViewSettings implements Persistable {
  private final ClientSettings bounds;
  private int horizontalDivider;
  private int verticalDivider;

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

  /** The window's bounds and frame state. */
  public ClientSettings getBounds() {
    return bounds;
  }

  public int getHorizontalDivider() {
    return horizontalDivider;
  }

  public void setHorizontalDivider(int location) {
    horizontalDivider = location;
  }

  public int getVerticalDivider() {
    return verticalDivider;
  }

  public void setVerticalDivider(int location) {
    verticalDivider = location;
  }

  public void writeTo(StateWriter writer) {
    bounds.writeTo(writer);
    writer.writeInt("horizontalDivider", horizontalDivider);
    writer.writeInt("verticalDivider", verticalDivider);
  }

  public void readFrom(StateReader reader) throws KeywordFormatException {
    bounds.readFrom(reader);
    horizontalDivider = reader.readInt("horizontalDivider", 0);
    verticalDivider = reader.readInt("verticalDivider", 0);
  }
}
