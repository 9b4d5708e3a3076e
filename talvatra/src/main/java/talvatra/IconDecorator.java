package talvatra;

import javax.swing.Icon;

/**
 * Brings icons of a table to one common size.
 */
final class IconDecorator {

  private IconDecorator() {
  }

  public static Icon decorate(int width, int height, Icon icon) {
    return IconUtils.padToSize(width, height, icon);
  }
}
