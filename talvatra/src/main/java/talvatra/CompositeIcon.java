package talvatra;

import java.awt.Component;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

/**
 * An icon of fixed size painted from layers, bottom first; each layer paints its own icon at its
 * offset, or nothing while it has none or is hidden. Renderers keep one instance and change its
 * layers per cell.
 */
public final class CompositeIcon implements Icon {
  private final int width;
  private final int height;
  private final List layers = new ArrayList();

  public CompositeIcon(int width, int height) {
    this.width = width;
    this.height = height;
  }

  /**
   * A new empty layer on top of the others.
   */
  public IconLayer addLayer() {
    IconLayer layer = new IconLayer();
    layers.add(layer);
    return layer;
  }

  public IconLayer getLayer() {
    return addLayer();
  }

  public IconLayer getSlot() {
    return addLayer();
  }

  public void paintIcon(Component c, Graphics g, int x, int y) {
    for (Iterator it = layers.iterator(); it.hasNext();) {
      ((IconLayer) it.next()).paint(c, g, x, y);
    }
  }

  public int getIconWidth() {
    return width;
  }

  public int getIconHeight() {
    return height;
  }
}
