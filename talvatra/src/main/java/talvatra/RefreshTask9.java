/*
 * Runnable that replaces the tree-table model's columns with the given list and then fires a
 * structure change, so the table rebuilds its column layout.
 */
package talvatra;

import java.util.List;

class RefreshTask9
  implements Runnable
{
  final List columns;
  final PropertyTableModel owner;

  RefreshTask9(final PropertyTableModel aPropertyTableModel, final List aColumns)
  {
    owner = aPropertyTableModel;
    columns = aColumns;
  }

  public void run()
  {
    owner.table.updateColumns(columns);
    owner.table.fireTableStructureChanged();
  }
}
