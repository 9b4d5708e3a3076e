/*
 * Replaces the root pane's glass pane with an OverlayComponent while a Decoration painter is set.
 * When the painter returns to null, it restores the saved glass pane and that pane's visibility.
 * Swapping one painter for another keeps the overlay installed and repaints both painters' screen
 * bounds.
 */
package talvatra;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * Allows to paint arbitrary content on the global glass pane.
 *
 */
public abstract class GlassPaneOverlay {
  private final JComponent target;
  final JComponent overlay;
  Decoration painter;
  private Component savedGlassPane;
  private boolean savedGlassPaneVisible;

  protected GlassPaneOverlay(final JComponent target) {
    // The target must sit inside a root pane whenever the painter switches between null and
    // non-null.
    this.target = Preconditions.checkNotNull(target);
    this.overlay = new OverlayComponent(this);
  }

  protected final Decoration getPainter() {
    return this.painter;
  }

  protected final void setPainter(final Decoration painter) {
    if (CompareUtils.equalsNullSafe(this.painter, painter)) {
      return;
    }
    else if (this.painter != null) {
      if (painter != null) {
        repaintBounds();
      }
      else {
        // The saved pane was stored when the first painter was set, so it must exist when the
        // painter is removed.
        Preconditions.checkNotNull(this.savedGlassPane);

        SwingUtilities.getRootPane(this.target).setGlassPane(this.savedGlassPane);
        this.savedGlassPane.setVisible(this.savedGlassPaneVisible);
        this.savedGlassPane = null;
      }
    }

    this.painter = painter;

    if (painter != null) {
      // A non-null saved pane means the overlay is already installed; it is reset to null on
      // removal, so it also serves as the installed flag.
      if (this.savedGlassPane != null) {
        repaintBounds();
      }
      else {
        final JRootPane rootPane = SwingUtilities.getRootPane(this.target);
        this.savedGlassPane = rootPane.getGlassPane();
        Preconditions.checkNotNull(this.savedGlassPane);
        this.savedGlassPaneVisible = this.savedGlassPane.isVisible();

        rootPane.setGlassPane(this.overlay);
        this.overlay.setVisible(true);
      }
    }
  }

  /**
   * Painter bounds are in screen coordinates, so the corner is converted into overlay space to
   * limit the repaint. It is called with the old painter and again with the new one, so both
   * regions are redrawn.
   */
  private void repaintBounds() {
    final Rectangle screenBounds = this.painter.getBounds();

    final Point location = screenBounds.getLocation();
    SwingUtilities.convertPointFromScreen(location, this.overlay);

    this.overlay.repaint(location.x, location.y, screenBounds.width, screenBounds.height);
  }
}
