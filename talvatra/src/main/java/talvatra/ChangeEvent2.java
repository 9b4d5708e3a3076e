package talvatra;

import javax.swing.JComponent;

/**
 * A form field as its change listeners and the editor layouts see it: the field's component, the
 * editor part and the label laid out beside it, and how it spreads in the grid. A field that says
 * nothing else is laid out as its component alone, in one column, without stretching.
 */
public interface ChangeEvent2 {
  JComponent getComponent();

  default JComponent getEditorComponent() {
    return getComponent();
  }

  /**
   * Null when the field has no label.
   */
  default JComponent getLabel() {
    return null;
  }

  default boolean isFullWidth() {
    return false;
  }

  default boolean isStretchable() {
    return false;
  }
}
