/*
 * Animates an icon by switching between two images the size of the base icon. Each image has a
 * painter that centers the blink icon inside it. A 50 ms Swing timer drives blink through
 * BlinkTimerListener, and setBlinking starts and stops that timer. Subclasses decide where each
 * image appears by implementing setIcon.
 */
package talvatra;

import javax.swing.Icon;
import javax.swing.Timer;

public abstract class IconBlinker {

  private final Timer blinkTimer = new Timer(50, new BlinkTimerListener(this));
  private final IconImage onIcon;
  private final IconContext onIconPainter;

  private final IconImage offIcon;
  private final IconContext offIconPainter;
  private boolean showingOn;
  /**
   * Read by BlinkTimerListener. Ticks that arrive after the timer is stopped do nothing.
   */
  boolean visible;

  protected abstract void setIcon(Icon icon);

  public IconBlinker(Icon baseIcon) {
    final int baseIconWidth = baseIcon.getIconWidth();
    final int baseIconHeight = baseIcon.getIconHeight();
    onIcon = new IconImage(baseIconWidth, baseIconHeight);
    onIconPainter = createIconPainter(baseIconWidth, baseIconHeight, onIcon);
    offIcon = new IconImage(baseIconWidth, baseIconHeight);
    offIconPainter = createIconPainter(baseIconWidth, baseIconHeight, offIcon);
  }

  /**
   * A call that repeats the current state returns early, so the timer starts or stops only on a
   * real change.
   */
  public void setBlinking(boolean blinking) {
    if (visible == blinking) {
      return;
    }
    visible = blinking;
    if (blinking) {
      blinkTimer.start();
    } else {
      blinkTimer.stop();
    }
  }

  /**
   * Each call paints the current blink icon into the chosen image, passes that image to setIcon,
   * and flips showingOn. As a result, consecutive ticks alternate between the two images.
   */
  public void blink() {
    if (showingOn) {
      onIconPainter.setIcon(IconSource.blinkIcon());
      setIcon(onIcon);
    } else {
      offIconPainter.setIcon(IconSource.blinkIcon());
      setIcon(offIcon);
    }
    showingOn = !showingOn;
  }

  private static IconContext createIconPainter(int width, int height, IconImage image) {
    Icon icon = IconSource.sizeIcon();
    IconContext painter = image.createPainter();
    int iconWidth = icon.getIconWidth();
    int iconHeight = icon.getIconHeight();
    Preconditions.checkArgument(width >= iconWidth && height >= iconHeight);
    // Example: a 16x16 base icon with a 10x10 size icon gives an offset of (3,3). checkArgument
    // rejects a base smaller than the icon in either dimension.
    painter.setOffset((width - iconWidth) / 2, (height - iconHeight) / 2);
    return painter;
  }
}
