package talvatra;

import java.awt.Point;
import java.net.URL;

/**
 * A visited help page: its URL and the scroll position it was left at.
 */
final class PageState {
  private final Point position;
  private final URL url;

  PageState(Point position, URL url) {
    this.position = position;
    this.url = url;
  }

  public Point getPosition() {
    return position;
  }

  public URL getUrl() {
    return url;
  }
}
