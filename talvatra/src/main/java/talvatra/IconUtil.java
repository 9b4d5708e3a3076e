package talvatra;

import javax.swing.GrayFilter;
import javax.swing.ImageIcon;

/**
 * Derives the greyed icon a disabled button or menu item shows; holds the action bindings' log.
 */
final class IconUtil {
  /**
   * Where the action bindings report badly named actions.
   */
  static final Logger2 LOG = LoggerFactory2.getLogger("q.action");

  private IconUtil() {
  }

  public static ImageIcon createDisabledIcon(ImageIcon icon) {
    return new ImageIcon(GrayFilter.createDisabledImage(icon.getImage()));
  }
}
