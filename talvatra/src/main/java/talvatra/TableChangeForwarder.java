/*
 * Table model listener that calls its TableRowFinder's rowsChanged on every model event, whatever
 * the event's type or range.
 */
package talvatra;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class TableChangeForwarder implements TableModelListener {
    final TableRowFinder owner;

    TableChangeForwarder(TableRowFinder aTableRowFinder) {
        owner = aTableRowFinder;
    }

    public void tableChanged(TableModelEvent event) {
        owner.rowsChanged();
    }
}
