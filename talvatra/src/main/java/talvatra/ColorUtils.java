package talvatra;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Colour arithmetic and one-pixel drawing helpers for borders, icons and painters.
 */
public final class ColorUtils {
  private ColorUtils() {
  }

  /**
   * The colour ratio of the way from c1 to c2: 0 gives c1, 1 gives c2. Alpha is blended too.
   */
  public static Color blend(Color c1, Color c2, double ratio) {
    return new Color(channel(c1.getRed(), c2.getRed(), ratio), channel(c1.getGreen(), c2.getGreen(), ratio),
      channel(c1.getBlue(), c2.getBlue(), ratio), channel(c1.getAlpha(), c2.getAlpha(), ratio));
  }

  public static Color mix(Color c1, Color c2, double ratio) {
    return blend(c1, c2, ratio);
  }

  public static Color blendRatio(Color c1, Color c2, double ratio) {
    return blend(c1, c2, ratio);
  }

  /**
   * The colour halfway between c1 and c2.
   */
  public static Color blend(Color c1, Color c2) {
    return blend(c1, c2, 0.5);
  }

  /**
   * The colour with its saturation and brightness scaled by the factors (capped at full), hue and
   * alpha kept; tint(c, 0.5, 1) is a paler c.
   */
  public static Color tint(Color color, double saturation, double brightness) {
    final float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
    final int rgb = Color.HSBtoRGB(hsb[0], (float) Math.min(1, hsb[1] * saturation), (float) Math.min(1, hsb[2] * brightness));
    return new Color((rgb & 0xffffff) | (color.getAlpha() << 24), true);
  }

  private static int channel(int from, int to, double ratio) {
    return Math.max(0, Math.min(255, (int) Math.round(from + (to - from) * ratio)));
  }

  public static Color withAlpha(Color color, int alpha) {
    return new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
  }

  /**
   * A grey of the given brightness, 0 black to 1 white.
   */
  public static Color gray(float brightness) {
    return new Color(brightness, brightness, brightness);
  }

  public static Color lighten(float brightness) {
    return gray(brightness);
  }

  public static Paint createGradient(int x1, int y1, Color color1, int x2, int y2, Color color2) {
    return new GradientPaint(x1, y1, color1, x2, y2, color2);
  }

  /**
   * Draws the source image scaled to the whole of the target image, smoothly.
   */
  public static void scaleInto(BufferedImage source, BufferedImage target) {
    Graphics2D g = target.createGraphics();
    try {
      g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
      g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
      g.drawImage(source, 0, 0, target.getWidth(), target.getHeight(), null);
    } finally {
      g.dispose();
    }
  }

  public static void drawPoint(Graphics g, int x, int y) {
    g.fillRect(x, y, 1, 1);
  }

  public static void drawDot(Graphics g, int x, int y) {
    drawPoint(g, x, y);
  }

  /**
   * A line of length pixels from (x, y) to the right; nothing for a length below 1.
   */
  public static void drawHorizontalLine(Graphics g, int x, int y, int length) {
    if (length > 0) {
      g.fillRect(x, y, length, 1);
    }
  }

  public static void drawLine(Graphics g, int x, int y, int length) {
    drawHorizontalLine(g, x, y, length);
  }

  /**
   * The shaft of a right-pointing arrow whose head is drawn separately.
   */
  public static void drawArrow(Graphics g, int x, int y, int length) {
    drawHorizontalLine(g, x, y, length);
  }

  /**
   * A line of length pixels from (x, y) downwards; nothing for a length below 1.
   */
  public static void drawVerticalLine(Graphics g, int x, int y, int length) {
    if (length > 0) {
      g.fillRect(x, y, 1, length);
    }
  }
}
