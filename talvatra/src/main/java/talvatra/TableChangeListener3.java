/*
 * Tells the owning TableSelection about every table model change, so its cached rows and items are
 * rebuilt after the data changes.
 */
package talvatra;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class TableChangeListener3 implements TableModelListener {
  final TableSelection owner;

  TableChangeListener3(TableSelection owner) {
    this.owner = owner;
  }

  public void tableChanged(TableModelEvent e) {
    owner.onTableChanged();
  }
}
