/*
 * Copies the selected cells of a table to the clipboard as tab-separated text when the menu
 * shortcut plus C is pressed on the focused table. Each cell's text comes from its renderer
 * component rather than the raw value, so the copy matches what is displayed, and markup tags are
 * stripped.
 */
package talvatra;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellRenderer;

public final class CopyTableAction implements ActionListener {
  private final TreeComponent table;

  public static void installCopyAction(TreeComponent table) {
    final KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_C, Keys.MENU_SHORTCUT_MASK, false);
    table.registerKeyboardAction(new CopyTableAction(table), "Copy", key, JComponent.WHEN_FOCUSED);
  }

  private CopyTableAction(TreeComponent table) {
    this.table = Preconditions.assertNotNull(table);
  }

  public void actionPerformed(ActionEvent e) {
    // Two selected rows over two selected columns give "a<TAB>b", a line separator, then
    // "c<TAB>d": cells are joined by tabs and rows by the platform separator.
    final StringBuilder text = new StringBuilder();
    for (final int rowIndex : table.getSelectedRows()) {
      StringBuilder rowText = new StringBuilder();
      for (final int column : table.getSelectedColumns()) {
        TableCellRenderer cellRenderer = table.getCellRenderer(rowIndex, column);
        final Object value = table.getValueAt(rowIndex, column);
        // The renderer is asked for the cell as if it were selected.
        Component component = cellRenderer.getTableCellRendererComponent(table, value, true, table.isFocusOwner(), rowIndex, column);

        String xmlLess = Strings.removeTags(textOf(component));
        rowText.append(xmlLess).append("\t");
      }

      // Drop the trailing tab
      if (rowText.length() > 0) {
        rowText.setLength(rowText.length() - 1);
      }
      text.append(rowText.toString());
      text.append(Platform.getLineSeparator());
    }
    // Drop the trailing line separator
    if (text.length() > 0) {
      // Removes exactly one separator, whose length depends on the platform.
      text.setLength(text.length() - Platform.getLineSeparator().length());
    }
    UiUtils.copyToClipboard(text.toString());
  }

  /**
   * Any component that is neither a label nor a ToggleCellEditor yields null.
   */
  private static String textOf(Component component) {
    final String text;
    if (component instanceof JLabel) {
      // Default label
      text = ((JLabel) component).getText();
    } else if (component instanceof ToggleCellEditor) {
      // Custom cell renderer
      text = ((ToggleCellEditor) component).getLabel().getText();
    } else {
      text = null;
    }
    return text;
  }
}
