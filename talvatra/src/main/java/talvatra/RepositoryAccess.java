package talvatra;

import javax.swing.table.TableCellRenderer;

/**
 * The parts a tree-and-table browser takes from one model: the column that names the table's
 * rows, the rows listed for a tree node and the children of a tree node.
 */
public interface RepositoryAccess {
    Column asNodeModel();

    TableSelectionModel asSelectionModel();

    ChildrenSource asRowModel();

    TableCellRenderer getRenderer();

    default Column getTreeColumn() {
        return asNodeModel();
    }

    default TableSelectionModel getModel() {
        return asSelectionModel();
    }
}
