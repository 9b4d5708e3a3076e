package talvatra;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * An opaque panel around a component that is not opaque itself, so docked views paint their
 * whole area.
 */
final class OpaqueWrapperPanel extends JPanel {
  private OpaqueWrapperPanel(JComponent component) {
    super(new BorderLayout());
    setOpaque(true);
    add(component, BorderLayout.CENTER);
  }

  /**
   * Returns the component itself when it is opaque, else the component wrapped in an opaque panel.
   */
  public static JComponent wrap(JComponent component) {
    if (component.isOpaque()) {
      return component;
    }
    return new OpaqueWrapperPanel(component);
  }
}
