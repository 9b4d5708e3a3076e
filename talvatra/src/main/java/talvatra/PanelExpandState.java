package talvatra;

/**
 * The stored bounds of a dialog with an expandable panel (the commit wizard), under the keys of
 * ClientSettings. Stored as "ExpanderBounds".
 */
public final class PanelExpandState implements Persistable {
  private final ClientSettings bounds = new ClientSettings();

  /** The dialog's bounds, kept with its panel closed. */
  public ClientSettings getBounds() {
    return bounds;
  }

  public void writeTo(StateWriter writer) {
    bounds.writeTo(writer);
  }

  public void readFrom(StateReader reader) throws KeywordFormatException {
    bounds.readFrom(reader);
  }
}
