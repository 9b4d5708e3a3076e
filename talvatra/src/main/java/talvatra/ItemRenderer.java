package talvatra;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * List cell renderer that shows a NamedItem2 by its name and any other item by its text.
 */
public final class ItemRenderer extends DefaultListCellRenderer {
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    final Object text = value instanceof NamedItem2 ? ((NamedItem2) value).getName() : value;
    return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
  }
}
