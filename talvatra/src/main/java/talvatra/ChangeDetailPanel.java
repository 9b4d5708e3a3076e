package talvatra;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The scroll pane a table or list is shown in, with its size given in rows and pixels.
 */
public class ChangeDetailPanel extends JScrollPane {
    public static ChangeDetailPanel create(JComponent view) {
        return new ChangeDetailPanel(view);
    }

    /**
     * Sizes the pane to show {@code minRows} rows at least and {@code rows} rows by preference,
     * at least {@code minWidth} and by preference {@code width} pixels wide.
     */
    public static ChangeDetailPanel create(JComponent view, int minRows, int rows, int minWidth, int width) {
        ChangeDetailPanel result = create(view);
        int rowHeight = view.getFontMetrics(view.getFont()).getHeight();
        int header = 0;
        if (view instanceof JTable) {
            JTable table = (JTable)view;
            rowHeight = table.getRowHeight();
            header = table.getTableHeader() != null ? table.getTableHeader().getPreferredSize().height : 0;
        }
        Dimension min = new Dimension(minWidth, minRows * rowHeight + header);
        result.setMinimumSize(min);
        result.setPreferredSize(new Dimension(Math.max(width, minWidth), Math.max(rows * rowHeight + header, min.height)));
        return result;
    }

    public static ChangeDetailPanel createScrollPane(JComponent view) {
        return create(view);
    }

    public static ChangeDetailPanel createScrollPane(JComponent view, int minRows, int rows, int minWidth, int width) {
        return create(view, minRows, rows, minWidth, width);
    }

    public static ChangeDetailPanel wrap(JComponent view) {
        return create(view);
    }

    public static ChangeDetailPanel forTable(JComponent view) {
        return create(view);
    }

    /**
     * A pane for a table shown as a plain list: without column headers.
     */
    public static ChangeDetailPanel createList(JComponent view) {
        if (view instanceof JTable) {
            ((JTable)view).setTableHeader(null);
        }

        return create(view);
    }

    protected ChangeDetailPanel(JComponent view) {
        super(view);
        if (view instanceof JTable) {
            getViewport().setBackground(((JTable)view).getBackground());
        }
    }

    public void setPreferredWidth(int width) {
        setPreferredSize(new Dimension(width, getPreferredSize().height));
    }

    public void setPreferredHeight(int height) {
        setPreferredSize(new Dimension(getPreferredSize().width, height));
    }

    /**
     * Keeps the pane at that width, whatever room it is given.
     */
    public void setFixedWidth(int width) {
        setPreferredWidth(width);
        setMinimumSize(new Dimension(width, getMinimumSize().height));
        setMaximumSize(new Dimension(width, getMaximumSize().height));
    }
}
