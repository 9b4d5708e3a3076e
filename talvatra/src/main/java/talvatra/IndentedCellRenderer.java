/*
 * Renders a tree column inside a table: the cell text comes from the delegate column, expansion
 * state is read and written through the TreeTableModel, and each row is padded on the left
 * according to its depth. Sorting is handed to the delegate column.
 */
package talvatra;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

final class IndentedCellRenderer extends ToggleCellEditor {
  private final TreeTableModel source;
  private final IconColumn delegate;
  private final TreeIconRenderer indentMetrics;

  /**
   * Builds two renderers that share one TreeIconRenderer: an inner one for the delegate column,
   * with no inner renderer of its own, and an outer one for the column descriptor that wraps it.
   */
  public static IndentedCellRenderer create(TreeTableModel tableModel, IconColumn columnDescriptor, IconColumn delegate, Icon icon) {
    final TreeIconRenderer iconRenderer = new TreeIconRenderer(tableModel, icon);
    final IndentedCellRenderer inner = new IndentedCellRenderer(tableModel, delegate, null, iconRenderer);
    return new IndentedCellRenderer(tableModel, columnDescriptor, inner, iconRenderer);
  }

  private IndentedCellRenderer(TreeTableModel source, IconColumn delegate, IndentedCellRenderer inner, TreeIconRenderer indentMetrics) {
    super(delegate.getHeader(), indentMetrics, delegate, inner);
    this.source = source;
    this.delegate = delegate;
    this.indentMetrics = indentMetrics;
  }

  @Override
  protected void populateLabel(Object node, StyledTextBuilder builder) {
    delegate.render(node, builder);
  }

  @Override
  protected boolean isToggleable(Object node) {
    return source.isExpanded(node);
  }

  @Override
  protected boolean isChecked(Object node) {
    return source.hasChildren(node);
  }

  @Override
  protected void setChecked(Object node, boolean on) {
    // Toggling the cell expands or collapses the node in the model.
    source.setExpanded(node, on);
  }

  @Override
  public JComponent prepare(JTable table, Object renderable, boolean selected, boolean hasFocus, int rowIndex, int columnIndex) {
    final JComponent result = super.prepare(table, renderable, selected, hasFocus, rowIndex, columnIndex);

    final int depth = source.getDepth(renderable);
    // For a node at depth 2 with an indent of 16, the label gets 32 pixels of left padding; depth
    // 0 adds none.
    final int indent = depth * indentMetrics.getIndent();
    // The padding is stacked inside the existing border rather than replacing it.
    result.setBorder(new CompoundBorder(result.getBorder(), new EmptyBorder(0, indent, 0, 0)));

    return result;
  }

  public int compare(Object objA, Object objB, boolean ascending) {
    return delegate.compare(objA, objB, ascending);
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object o, boolean isSelected, boolean hasFocus, int row, int column) {
    // Table rendering goes through prepare, so the indent is applied there as well.
    return prepare(table, o, isSelected, hasFocus, row, column);
  }
}
