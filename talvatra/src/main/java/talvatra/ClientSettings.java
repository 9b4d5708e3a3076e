package talvatra;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;

/**
 * Stored placement of a window: its normal bounds and whether it was maximized. A window saves
 * them as it moves and reads them back when it opens again.
 */
public final class ClientSettings implements Persistable {
  private Rectangle bounds;
  private int extendedState = Frame.NORMAL;

  public void saveBounds(Rectangle bounds) {
    this.bounds = bounds != null ? new Rectangle(bounds) : null;
  }

  public void store(Rectangle bounds) {
    saveBounds(bounds);
  }

  /**
   * The saved bounds for the window, or null when none were saved.
   */
  public Rectangle loadBounds(Window window) {
    return bounds != null ? new Rectangle(bounds) : null;
  }

  public Rectangle restore(Window window) {
    return loadBounds(window);
  }

  /**
   * The maximized bits of Frame.getExtendedState; iconified is never kept.
   */
  public void saveExtendedState(int extendedState) {
    this.extendedState = extendedState & Frame.MAXIMIZED_BOTH;
  }

  public int getSavedExtendedState() {
    return extendedState;
  }

  public void writeTo(StateWriter writer) {
    if (bounds != null) {
      writer.writeInt("x", bounds.x);
      writer.writeInt("y", bounds.y);
      writer.writeInt("width", bounds.width);
      writer.writeInt("height", bounds.height);
    }
    writer.writeInt("extendedState", extendedState);
  }

  /**
   * Bounds are read only when all four values are stored.
   */
  public void readFrom(StateReader reader) throws KeywordFormatException {
    final int width = reader.readInt("width", -1);
    final int height = reader.readInt("height", -1);
    bounds = width >= 0 && height >= 0 ? new Rectangle(reader.readInt("x", 0), reader.readInt("y", 0), width, height) : null;
    extendedState = reader.readInt("extendedState", Frame.NORMAL) & Frame.MAXIMIZED_BOTH;
  }
}
