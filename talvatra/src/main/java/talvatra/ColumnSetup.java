/*
 * Ties a ColumnTable to a file list model and to the project's column settings. The constructor
 * builds the table from custom providers and the model's table, then shows columns as the saved
 * settings say. attachTo and detachFrom add or remove table, columns and model on a host in the
 * same order. unregister drops the table from the settings' listeners.
 */
package talvatra;

import java.util.List;

public final class ColumnSetup {
    private final ColumnTable table;
    private final ProjectDefaultsManager context;
    private final FileListModel model;

    public ColumnSetup(List customProviders, FileListModel model, ProjectDefaultsManager context) {
        Preconditions.checkNotNull(customProviders);
        Preconditions.checkNotNull(model);
        Preconditions.checkNotNull(context);
        this.table = new ColumnTable(customProviders, model.getTable());
        this.model = model;
        this.context = context;
        this.table.showFrom(context.getDefaults().getUiSettings().getColumns());
    }

    public ColumnTable getTable() {
        return this.table;
    }

    public void setRemoteStateVisible(boolean visible) {
        this.table.setColumnVisible(ColumnLabels.getRemoteStateLabel(), visible);
    }

    public void setLockVisible(boolean visible) {
        this.table.setColumnVisible(ColumnLabels.getLockLabel(), visible);
    }

    public void attachTo(ColumnHost host) {
        // The model's table must be a FileTable or this cast fails; detachFrom relies on the same
        // cast.
        host.addTable((FileTable) this.model.getTable(), true);
        host.addColumns(this.table);
        host.addModel(this.model);
    }

    public void detachFrom(ColumnHost host) {
        host.removeTable((FileTable) this.model.getTable());
        host.removeColumns(this.table);
        host.removeModel(this.model);
    }

    public void unregister() {
        this.context.getDefaults().getUiSettings().getColumns().getListeners().removeListener(this.table);
    }
}
