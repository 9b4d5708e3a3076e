/*
 * Panel that shows watched repository locations in a three-column list (name, root and period) and
 * adds or edits entries through TransactionLocationDialog. Its observable list is the working copy
 * of the settings: setLocations fills it from a TransactionLocations object, and getLocationsInto
 * writes it back. The panel passes itself to FileListPanel as that panel's ModelSource.
 */
package talvatra;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

public final class TransactionLocationsPanel implements ModelSource {

    private final WorkingCopyHolder repositoryFactory;
    private final ViewContext svnClientProvider;
    private final ValueSource settingsProvider;

    private final SelectionBinder locationsModel;
    private final FileListPanel provider;

    public TransactionLocationsPanel(final WorkingCopyHolder repositoryFactory,
                               final ViewContext svnClientProvider,
                               final ValueSource settingsProvider) {
        this.repositoryFactory = repositoryFactory;
        this.svnClientProvider = svnClientProvider;
        this.settingsProvider = settingsProvider;

        // The model must exist before FileListPanel is built around it, and it then starts with an
        // empty observable list.
        this.locationsModel = createModel();
        this.provider = new FileListPanel(locationsModel, this);
        locationsModel.setItems(new ObservableList());
    }

    public ObservableList getLocations() {
        return locationsModel.getSelection();
    }

    public ObservableList getItems() {
        return getLocations();
    }

    public TransactionLocation getFile(final ActionPanelBase panel) {
        final TransactionLocationDialog dialog = new TransactionLocationDialog("Add watched repository location",
                Messages2.getAddHelp(), repositoryFactory, svnClientProvider, settingsProvider);
        // The current list is handed to the dialog along with the request for a new entry, and the
        // dialog's result is cast to TransactionLocation.
        return (TransactionLocation) dialog.showForNew(getLocations());
    }

    public boolean editEntry(final TransactionLocation entry, final ActionPanelBase panel) {
        final TransactionLocationDialog dialog = new TransactionLocationDialog("Edit watched repository location",
                Messages2.getEditHelp(), repositoryFactory, svnClientProvider, settingsProvider);

        return dialog.showForEdit(entry, getLocations());
    }

    public void setLocations(final TransactionLocations locations) {
        final ObservableList list = locationsModel.getSelection();
        // The clear and the addAll are bracketed as one change, and the finally block closes the
        // bracket even if addAll throws.
        list.getChangeSupport().beginChange();
        try {
            list.clear();
            list.addAll(locations.getLocations());
        } finally {
            list.getChangeSupport().endChange();
        }
    }

    public void getLocationsInto(final TransactionLocations locations) {
        final ObservableList list = locationsModel.getSelection();
        locations.setLocations(list);
    }

    public JComponent createPanel(final LayoutContext layoutContext) {
        final ChangeDetailPanel container = ChangeDetailPanel.createList(provider.getListModel());

        // The list area is pinned at 400 by 120 pixels.
        UiUtils.setFixedSize(container, new Dimension(400, 120));

        return provider.buildComponent(container, layoutContext);
    }

    private SelectionBinder createModel() {
        final List columns = new ArrayList();

        columns.add(new NameColumn2());
        columns.add(new RootColumn());
        columns.add(new PeriodColumn());

        return SelectionBinder.create(columns);
    }

    public boolean acceptItem(final Object entry, final ActionPanelBase panel) {
        return editEntry((TransactionLocation) entry, panel);
    }
}
