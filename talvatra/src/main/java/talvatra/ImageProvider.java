package talvatra;

import java.awt.image.BufferedImage;

/**
 * A view that can draw its whole content into an image, for exporting it.
 */
public interface ImageProvider {
  /**
   * @return the image, null when the content is too large for one
   */
  BufferedImage renderImage();
}
