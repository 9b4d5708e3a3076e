package talvatra;

/**
 * An icon that paints nothing but takes the room of one, so items with and without an icon line
 * up: the same thing as BlankIcon under the name its callers use.
 */
public final class EmptyIcon extends BlankIcon {
  public EmptyIcon(int width, int height) {
    super(width, height);
  }
}
