/*
 * Configures a BrowserViews for change nodes with a DirectoryNodeRenderer over the given icons and
 * three separately created ColumnModel instances, the first wrapped together with the preferences.
 */
package talvatra;

import java.util.List;

final class ChangeTreeTable extends BrowserViews {

    public ChangeTreeTable(List columns, StatusIconSet statusIcons, TableSelectionModel selectionModel, Preferences2 preferences) {
        super(columns, new DirectoryNodeRenderer(statusIcons),
                selectionModel, new PreferencesAdapter(new ColumnModel(), preferences),
                new ColumnModel(), new ColumnModel());
    }
}
