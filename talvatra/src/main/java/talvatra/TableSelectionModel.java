package talvatra;

import java.util.List;

/**
 * Lists the rows a {@link BrowserViews} table shows for the node selected in its tree: the node's
 * own items, or with {@code deep} also those of all nodes below it. Implementers give either name.
 */
public interface TableSelectionModel<T> {
    default List listObjects(T node, boolean deep) {
        return listChanges(node, deep);
    }

    default List listChanges(T node, boolean deep) {
        return listObjects(node, deep);
    }
}
