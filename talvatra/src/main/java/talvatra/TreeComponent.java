package talvatra;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * The table view of a {@link ColumnTableModel}: each cell is drawn and edited by the renderer and
 * editor its model gives, disabled rows are greyed out, and actions registered with it run on
 * their accelerator while it has the focus.
 */
public class TreeComponent extends JTable {
    /** The key of the actions that add rows. */
    public static final KeyStroke ADD_SIDE = KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0);
    /** The key of the actions that remove the selected rows. */
    public static final KeyStroke REMOVE_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);
    public static final KeyStroke REMOVE_SIDE = REMOVE_KEY;

    private int visibleRowCount;
    private PopupMenuProvider popupMenuProvider;

    public static TreeComponent create(ColumnTableModel model) {
        return new TreeComponent(model);
    }

    protected TreeComponent(ColumnTableModel model) {
        super(model);
        setFillsViewportHeight(true);
        model.configureTable(this);
    }

    public ColumnTableModel getColumnTableModel() {
        return (ColumnTableModel)getModel();
    }

    public ColumnTableModel getTableModel() {
        return getColumnTableModel();
    }

    /**
     * @return the column that shows the model column, null when there is none
     */
    public TableColumn getTableColumn(int modelColumn) {
        for (Enumeration columns = getColumnModel().getColumns(); columns.hasMoreElements();) {
            TableColumn column = (TableColumn)columns.nextElement();
            if (column.getModelIndex() == modelColumn) {
                return column;
            }
        }

        return null;
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        TableModel model = getModel();
        if (model instanceof ColumnTableModel) {
            TableCellRenderer renderer = ((ColumnTableModel)model).getCellRenderer(convertRowIndexToModel(row), convertColumnIndexToModel(column));
            if (renderer != null) {
                return renderer;
            }
        }

        return super.getCellRenderer(row, column);
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        TableModel model = getModel();
        if (model instanceof ColumnTableModel) {
            TableCellEditor editor = ((ColumnTableModel)model).getCellEditor(convertRowIndexToModel(row), convertColumnIndexToModel(column));
            if (editor != null) {
                return editor;
            }
        }

        return super.getCellEditor(row, column);
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component component = super.prepareRenderer(renderer, row, column);
        TableModel model = getModel();
        boolean rowEnabled = !(model instanceof ColumnTableModel) || ((ColumnTableModel)model).isRowEnabled(convertRowIndexToModel(row));
        component.setEnabled(isEnabled() && rowEnabled);
        return component;
    }

    /**
     * Runs the action when its accelerator is pressed while the table has the focus; an action
     * without accelerator is left alone.
     */
    public void registerAction(Action action) {
        KeyStroke key = (KeyStroke)action.getValue(Action.ACCELERATOR_KEY);
        if (key == null) {
            return;
        }
        getInputMap(WHEN_FOCUSED).put(key, action);
        getActionMap().put(action, action);
    }

    /**
     * Shows the provider's menu on a right click (or the platform's popup trigger); the row
     * clicked is selected first unless it is selected already.
     */
    public void setPopupMenuProvider(PopupMenuProvider provider) {
        if (popupMenuProvider == null) {
            addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    showPopupMenu(e);
                }

                public void mouseReleased(MouseEvent e) {
                    showPopupMenu(e);
                }
            });
        }
        popupMenuProvider = provider;
    }

    public void setPopupMenu(PopupMenuProvider provider) {
        setPopupMenuProvider(provider);
    }

    public void setPopupHandler(PopupMenuProvider provider) {
        setPopupMenuProvider(provider);
    }

    public void installPopupMenu(PopupMenuProvider provider) {
        setPopupMenuProvider(provider);
    }

    public void addListener(PopupMenuProvider provider) {
        setPopupMenuProvider(provider);
    }

    private void showPopupMenu(MouseEvent e) {
        if (!e.isPopupTrigger() || popupMenuProvider == null) {
            return;
        }
        int row = rowAtPoint(e.getPoint());
        if (row >= 0 && !isRowSelected(row)) {
            setRowSelectionInterval(row, row);
        }
        JPopupMenu menu = popupMenuProvider.getPopupMenu();
        if (menu != null) {
            menu.show(this, e.getX(), e.getY());
            e.consume();
        }
    }

    /**
     * Sizes the table's viewport to show that many rows; 0 leaves the size to the table.
     */
    public void setVisibleRowCount(int rows) {
        visibleRowCount = rows;
        revalidate();
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        Dimension size = super.getPreferredScrollableViewportSize();
        if (visibleRowCount > 0) {
            size = new Dimension(size.width, visibleRowCount * getRowHeight());
        }

        return size;
    }

    @Override
    public void processKeyEvent(KeyEvent e) {
        super.processKeyEvent(e);
    }
}
