/*
 * Implements the SortedTable interface on top of a FileTable. The caller's column definitions are
 * wrapped as TableColumnAdapter objects and fed to a FilteredColumnModel, which the view displays.
 * Rows live in the model and the selection lives in the view. createComponent wraps the view in a
 * ChangeDetailPanel.
 */
package talvatra;

import com.miratra.openapi.gui.table.ITableColumn;
import com.miratra.openapi.gui.table.SortedTable;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.ListSelectionModel;

public final class SortedTableImpl implements SortedTable {
    private final FilteredColumnModel model;
    private final FileTable view;

    public SortedTableImpl(List list) {
        final List columns = new ArrayList();
        for (Iterator it = list.iterator(); it.hasNext();) {
            // Each list element must be an ITableColumn; anything else fails the cast.
            columns.add(new TableColumnAdapter((ITableColumn) it.next()));
        }
        model = FilteredColumnModel.create(columns, true);
        view = FileTable.create(model);
    }

    public void setSingleSelectionMode(boolean singleSelection) {
        // Passing false allows multiple selection intervals.
        view.setSelectionMode(singleSelection ? ListSelectionModel.SINGLE_SELECTION : ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }

    public List getRows() {
        return model.getRows();
    }

    public void setRows(List rows) {
        model.setRows(rows);
    }

    public List getSelection() {
        return SelectionUtils.getSelectedItems(view);
    }

    public void setSelection(List selection) {
        SelectionUtils.setSelectedItems(view, selection);
    }

    public JComponent createComponent(Dimension size) {
        final ChangeDetailPanel panel = ChangeDetailPanel.create(view);
        // A null size keeps the panel's own preferred size.
        if (size != null) {
            panel.setPreferredWidth(size.width);
            panel.setPreferredHeight(size.height);
        }
        return panel;
    }

    public void addDoubleClickListener(ActionListener listener) {
        DoubleClickAdapter.install(view, listener);
    }
}
