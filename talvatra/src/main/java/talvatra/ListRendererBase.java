package talvatra;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * A list and combo box renderer that shows each value as the text its subclass gives for it; the
 * subclasses name that text getLabel, getDisplayText or describeNode. Values without a text show
 * empty.
 */
public abstract class ListRendererBase<T> extends DefaultListCellRenderer {
  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focused) {
    return super.getListCellRendererComponent(list, getLabel((T) value), index, selected, focused);
  }

  protected String getLabel(T value) {
    return getDisplayText(value);
  }

  protected String getDisplayText(Object value) {
    return describeNode((T) value);
  }

  protected String describeNode(T value) {
    return value != null ? value.toString() : null;
  }
}
