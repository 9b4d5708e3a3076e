package talvatra;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import com.jidesoft.swing.StyledLabel;

/**
 * A column whose cells show a check box beside the row's styled label: the box shows whether the
 * row is checked, and a click on it, or the space key on the selected rows, toggles the rows that
 * may be toggled. In a tree table the box is the node's expand handle instead: it shows whether the
 * node has children and is expanded, and a click expands or collapses it. The second instance the
 * constructor takes lays out the cell that a click is tested against, so the cell being painted
 * keeps its state. Subclasses give each operation under one of its names (isChecked or
 * isSelectedRow, setChecked or setRowSelected, isToggleable or acceptsItem, populateLabel or
 * describeRow); the other name leads to it.
 */
public abstract class ToggleCellEditor<T> extends JPanel implements Column, TableCellRenderer {
  private final String name;
  private final ToggleCellEditor hitTester;
  private final TreeIconProvider handleIcons;
  private final JCheckBox box = new JCheckBox();
  private final JLabel handle = new JLabel();
  private final StyledLabel label = new StyledLabel();
  private final StyledTextBuilder builder = new StyledTextBuilder(label);

  protected ToggleCellEditor(String name) {
    this(name, null);
  }

  protected ToggleCellEditor(String name, ToggleCellEditor hitTester) {
    this(name, null, null, hitTester);
  }

  /**
   * A tree table's column: handleIcons draws the expand handle, the column gives the header.
   */
  protected ToggleCellEditor(String name, TreeIconProvider handleIcons, IconColumn column, ToggleCellEditor hitTester) {
    super(new BorderLayout());
    this.name = Preconditions.checkNotNull(name);
    this.hitTester = hitTester != null ? hitTester : this;
    this.handleIcons = handleIcons;
    box.setOpaque(false);
    label.setOpaque(false);
    add(handleIcons != null ? handle : box, BorderLayout.WEST);
    add(label, BorderLayout.CENTER);
    setOpaque(true);
  }

  protected boolean isChecked(T row) {
    return isSelectedRow(row);
  }

  protected boolean isSelectedRow(T row) {
    return isChecked(row);
  }

  protected void setChecked(T row, boolean checked) {
    setRowSelected(row, checked);
  }

  protected void setRowSelected(T row, boolean checked) {
    setChecked(row, checked);
  }

  protected boolean isToggleable(T row) {
    return acceptsItem(row);
  }

  protected boolean acceptsItem(T row) {
    return isToggleable(row);
  }

  protected void populateLabel(T row, StyledTextBuilder text) {
    describeRow(row, text);
  }

  protected void describeRow(T row, StyledTextBuilder text) {
    populateLabel(row, text);
  }

  /**
   * The icon beside the label, none by default.
   */
  protected Icon getValueIcon(T row) {
    return null;
  }

  /**
   * The text the rows sort by: the row's own text by default.
   */
  protected String getSortKey(T row) {
    return String.valueOf(row);
  }

  /**
   * The text between a row's name and its detail in brackets: none, the space before it parts
   * them.
   */
  protected String getCaption() {
    return "";
  }

  protected Color getHighlightColor() {
    return Color.gray;
  }

  public StyledLabel getLabel() {
    return label;
  }

  public int compareValues(T first, T second, boolean reverse) {
    return CompareUtils.applyOrder(CompareUtils.compareIgnoreCase(getSortKey(first), getSortKey(second)), reverse);
  }

  public int compareRows(T first, T second, boolean reverse) {
    return compareValues(first, second, reverse);
  }

  public int compare(Object first, Object second, boolean reverse) {
    return compareRows((T) first, (T) second, reverse);
  }

  public String getColumnName() {
    return name;
  }

  public TableCellRenderer getRenderer() {
    return this;
  }

  public CellSizer getSizer() {
    return null;
  }

  public int getWeight() {
    return 0;
  }

  public JComponent prepare(JTable table, Object value, boolean selected, boolean hasFocus, int rowIndex, int columnIndex) {
    T row = (T) value;
    builder.reset();
    if (row != null) {
      populateLabel(row, builder);
    }
    builder.flush();
    label.setIcon(row != null ? getValueIcon(row) : null);
    if (handleIcons != null) {
      handle.setIcon(row != null ? handleIcons.getIcon(row, isChecked(row), isToggleable(row)) : null);
    } else {
      box.setSelected(row != null && isChecked(row));
      box.setEnabled(row != null && isToggleable(row));
    }
    label.setForeground(selected ? table.getSelectionForeground() : table.getForeground());
    label.setFont(table.getFont());
    setBackground(selected ? table.getSelectionBackground() : table.getBackground());
    setBorder(hasFocus ? UIManager.getBorder("Table.focusCellHighlightBorder") : BorderFactory.createEmptyBorder(1, 1, 1, 1));
    return this;
  }

  public Component getTableCellRendererComponent(JTable table, Object row, boolean selected, boolean hasFocus, int rowIndex, int columnIndex) {
    return prepare(table, row, selected, hasFocus, rowIndex, columnIndex);
  }

  /**
   * Toggles the row: a check box row flips its check when it may be toggled, a tree node with
   * children is expanded or collapsed.
   */
  final void toggle(T row) {
    if (handleIcons != null) {
      if (isChecked(row)) {
        setChecked(row, !isToggleable(row));
      }
    } else if (isToggleable(row)) {
      setChecked(row, !isChecked(row));
    }
  }

  /**
   * Lets clicks on this column's boxes and the space key on the table's selected rows toggle
   * them.
   */
  public void installToggleAction(final TreeComponent table) {
    table.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        int row = table.rowAtPoint(e.getPoint());
        int column = table.columnAtPoint(e.getPoint());
        if (!SwingUtilities.isLeftMouseButton(e) || row < 0 || column < 0 || table.getCellRenderer(row, column) != ToggleCellEditor.this) {
          return;
        }
        Rectangle cell = table.getCellRect(row, column, false);
        JComponent tester = hitTester.prepare(table, table.getValueAt(row, column), false, false, row, column);
        tester.setBounds(cell);
        tester.doLayout();
        Component hit = SwingUtilities.getDeepestComponentAt(tester, e.getX() - cell.x, e.getY() - cell.y);
        if (hit == hitTester.box || hit == hitTester.handle) {
          toggle((T) table.getValueAt(row, column));
          table.repaint();
        }
      }
    });
    table.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "toggleRows");
    table.getActionMap().put("toggleRows", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        int[] rows = table.getSelectedRows();
        for (int i = 0; i < rows.length; i++) {
          toggle((T) table.getValueAt(rows[i], 0));
        }
        table.repaint();
      }
    });
  }
}
