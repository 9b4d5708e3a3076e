package talvatra;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Renders vector icon painters into an icon image. The painters draw at oversampling times the
 * icon size (the raw image), which is then reduced to the icon size by area averaging.
 */
final class IconBuilder {
  private final int width;
  private final int height;
  private final int oversampling;
  private final List painters = new ArrayList(); // painter, x, y triples
  private BufferedImage raw;

  private IconBuilder(int width, int height, int oversampling) {
    this.width = width;
    this.height = height;
    this.oversampling = oversampling;
  }

  public static IconBuilder create(int width, int height, int oversampling) {
    return new IconBuilder(width, height, oversampling);
  }

  /**
   * Adds a painter whose origin lies at (x, y) of the icon.
   */
  public void addPainter(IconPainter painter, int x, int y) {
    painters.add(new Object[] { painter, Integer.valueOf(x), Integer.valueOf(y) });
    raw = null;
  }

  public BufferedImage render() {
    final Image scaled = renderRaw().getScaledInstance(width, height, Image.SCALE_AREA_AVERAGING);
    final BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    final Graphics2D g = image.createGraphics();
    try {
      g.drawImage(scaled, 0, 0, null);
    } finally {
      g.dispose();
    }
    return image;
  }

  /**
   * Writes the raw, oversampled image as PNG.
   */
  public void save(File file) throws IOException {
    ImageIO.write(renderRaw(), "png", file);
  }

  private BufferedImage renderRaw() {
    if (raw != null) {
      return raw;
    }
    raw = new BufferedImage(width * oversampling, height * oversampling, BufferedImage.TYPE_INT_ARGB);
    for (int i = 0; i < painters.size(); i++) {
      final Object[] entry = (Object[]) painters.get(i);
      final Graphics2D g = raw.createGraphics();
      try {
        g.scale(oversampling, oversampling);
        g.translate(((Integer) entry[1]).intValue(), ((Integer) entry[2]).intValue());
        ((IconPainter) entry[0]).paint(new IconCanvas(g));
      } finally {
        g.dispose();
      }
    }
    return raw;
  }
}
