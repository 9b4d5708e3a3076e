package talvatra;

/**
 * FULL reads collection items as stored, links included; DEEP reads and visits whole nodes only,
 * with their children; SHALLOW visits a node without its children.
 */
public final class StandardModes implements ReadMode, VisitMode {
  public static final StandardModes FULL = new StandardModes("full");
  public static final StandardModes DEEP = new StandardModes("deep");
  public static final StandardModes SHALLOW = new StandardModes("shallow");

  private final String name;

  private StandardModes(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return name;
  }
}
