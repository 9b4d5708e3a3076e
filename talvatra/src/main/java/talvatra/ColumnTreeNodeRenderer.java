package talvatra;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/**
 * Tree cell renderer that lays a row out as cells side by side, so that equal cells of
 * different rows line up as columns: each cell has a minimum width (its span, in pixels), indents
 * on both sides and an alignment; a text wider than the span widens its cell, and a cell of span 0
 * is hidden. A row of a single HTML cell (a hint with a link) is shown by a label that renders the
 * HTML. Subclasses give the cells of a value and its icon, colour and tooltip.
 */
public abstract class ColumnTreeNodeRenderer extends JComponent implements TreeCellRenderer {
  private static final int ICON_GAP = 4;

  private Object element;
  private Icon icon;
  private boolean selected;
  private Color textColor;
  private final JLabel htmlLabel = new JLabel();

  protected ColumnTreeNodeRenderer() {
    setFont(UIManager.getFont("Tree.font"));
  }

  protected abstract int getChildCount(Object element);

  protected abstract int getColumnSpan(Object element, int columnIndex);

  protected abstract int getLeftIndent(Object element, int columnIndex);

  protected abstract int getRightIndent(Object element, int columnIndex);

  protected abstract String getText(Object element, int columnIndex);

  protected abstract TextAlignment getAlignment(Object element, int columnIndex);

  protected abstract Icon getIcon(Object element, boolean expanded, boolean leaf);

  protected abstract Color getForeground(Object element);

  protected abstract String getToolTip(Object element);

  /**
   * The width of the widest of the texts in the renderer's font; null texts count as empty.
   */
  protected final int computeWidth(Collection texts) {
    final FontMetrics metrics = getFontMetrics(getFont());
    int width = 0;
    for (Iterator it = texts.iterator(); it.hasNext();) {
      final Object text = it.next();
      width = Math.max(width, text != null ? metrics.stringWidth(String.valueOf(text)) : 0);
    }
    return width;
  }

  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
      boolean leaf, int row, boolean hasFocus) {
    this.element = value;
    this.selected = selected;
    this.icon = getIcon(value, expanded, leaf);
    final Color foreground = getForeground(value);
    this.textColor = selected ? UIManager.getColor("Tree.selectionForeground")
        : foreground != null ? foreground : UIManager.getColor("Tree.textForeground");
    setFont(tree.getFont());
    setBackground(selected ? UIManager.getColor("Tree.selectionBackground") : tree.getBackground());
    setToolTipText(getToolTip(value));
    final String text = getChildCount(value) == 1 ? getText(value, 0) : null;
    if (text != null && text.startsWith("<html>")) {
      htmlLabel.setFont(getFont());
      htmlLabel.setForeground(textColor);
      htmlLabel.setBackground(getBackground());
      htmlLabel.setOpaque(selected);
      htmlLabel.setIcon(icon);
      htmlLabel.setToolTipText(getToolTipText());
      htmlLabel.setText(text);
      return htmlLabel;
    }
    return this;
  }

  public Dimension getPreferredSize() {
    final FontMetrics metrics = getFontMetrics(getFont());
    int width = iconWidth();
    for (int i = 0; i < getChildCount(element); i++) {
      width += cellWidth(metrics, i);
    }
    final int height = Math.max(metrics.getHeight(), icon != null ? icon.getIconHeight() : 0);
    return new Dimension(width, height);
  }

  protected void paintComponent(Graphics g) {
    final Font font = getFont();
    final FontMetrics metrics = g.getFontMetrics(font);
    if (selected && getBackground() != null) {
      g.setColor(getBackground());
      g.fillRect(0, 0, getWidth(), getHeight());
    }
    if (icon != null) {
      icon.paintIcon(this, g, 0, (getHeight() - icon.getIconHeight()) / 2);
    }
    g.setFont(font);
    g.setColor(textColor);
    final int baseline = (getHeight() - metrics.getHeight()) / 2 + metrics.getAscent();
    int x = iconWidth();
    for (int i = 0; i < getChildCount(element); i++) {
      final int width = cellWidth(metrics, i);
      final String text = getText(element, i);
      if (text != null && width > 0) {
        final int left = x + getLeftIndent(element, i);
        final int inner = width - getLeftIndent(element, i) - getRightIndent(element, i);
        final int textX = getAlignment(element, i) == TextAlignment.RIGHT ? left + inner - metrics.stringWidth(text) : left;
        g.drawString(text, textX, baseline);
      }
      x += width;
    }
  }

  private int iconWidth() {
    return icon != null ? icon.getIconWidth() + ICON_GAP : 0;
  }

  private int cellWidth(FontMetrics metrics, int column) {
    if (getColumnSpan(element, column) == 0) {
      return 0;
    }
    final String text = getText(element, column);
    final int textWidth = text != null ? metrics.stringWidth(text) : 0;
    return getLeftIndent(element, column) + Math.max(getColumnSpan(element, column), textWidth)
        + getRightIndent(element, column);
  }
}
