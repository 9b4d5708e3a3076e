/*
 * A dialog whose initial size comes from its preferred size together with three quarters of the
 * usable screen area; createFactory returns a factory that builds one per content window.
 */
package talvatra;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

public final class SizedDialog extends SizedDialogBase {

  public static FrameFactory createFactory(final ProjectPanel config) {
    return new SizedDialogFactory(config);
  }

  SizedDialog(final ProjectPanel config, final DocumentWindow content) {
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
