/*
 * A top-level window whose initial size comes from its preferred size together with three quarters
 * of the usable screen area; createFactory returns a factory that builds one per content window.
 */
package talvatra;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

public final class SizedFrame extends SizedWindowBase {
  public static FrameFactory createFactory(final WindowManager config) {
    return new SizedFrameFactory(config);
  }

  SizedFrame(final DocumentWindow content, final WindowManager config) {
    super(content, config);
    initialize();
  }

  @Override
  protected Dimension computeInitialSize() {
    final Dimension preferredSize = getPreferredSize();
    final Rectangle maximumWindowBounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();

    return UiUtils.maxDimension(
        preferredSize,
        new Dimension(maximumWindowBounds.width * 3/4, maximumWindowBounds.height * 3/4)
    );
  }
}
