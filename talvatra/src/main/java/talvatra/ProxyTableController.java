package talvatra;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;

/**
 * The selection binder's item list holds every proxy shown in the table, not only the selected
 * ones.
 */
final class ProxyTableController implements ModelSource {
    private final ValueSource context;
    private final SelectionBinder listModel;
    private final FileListPanel table;
    /**
     * Read by ProxyDeleteAction to block deleting proxies that repository profiles still use.
     */
    Collection profiles;
    private ValueStore secretStore;

    public ProxyTableController(ValueSource context) {
        this.context = Preconditions.checkNotNull(context);
        List columns = new ArrayList();
        columns.add(new ProxyNameColumn());
        columns.add(new ProxyHostColumn());
        listModel = SelectionBinder.create(columns);
        table = new FileListPanel(listModel, this);
        this.table.setRemoveAction(new ProxyDeleteAction(this, this.table.getSelection(), table, context));
        listModel.setSelection(new ObservableList());
    }

    public ObservableList getSelection() {
        return listModel.getSelection();
    }

    public ObservableList getItems() {
        return getSelection();
    }

    /**
     * Until setContents has run, secretStore is null and the dialog's null check throws.
     */
    public ProxyConfiguration getFile(ActionPanelBase context) {
        ProxyEditDialog dialog = new ProxyEditDialog("Add proxy configuration", Messages2.getAddHeading(), secretStore, this.context);
        ObservableList initialValue = this.getSelection();
        return (ProxyConfiguration)dialog.resolveValue(initialValue);
    }

    public boolean editProxy(ProxyConfiguration profile, ActionPanelBase context) {
        ProxyEditDialog dialog = new ProxyEditDialog("Edit proxy configuration", Messages2.getEditHeading(), secretStore, this.context);
        ObservableList initialValue = this.getSelection();

        return dialog.acceptValue(profile, initialValue);
    }

    /**
     * A read-only view of the table's item list.
     */
    public Collection getProxies() {
        return Collections.unmodifiableList(this.listModel.getSelection());
    }

    public void setContents(Set proxies, Collection profiles, ValueStore secretStore) {
        this.listModel.getSelection().clear();
        this.listModel.getSelection().addAll(proxies);
        this.profiles = profiles;
        this.secretStore = secretStore;
    }

    public JComponent buildComponent() {
        ChangeDetailPanel scrollPane = ChangeDetailPanel.createList(this.table.getListModel());
        // The list area has a fixed size of 400 by 120 pixels.
        UiUtils.setFixedSize(scrollPane, new Dimension(400, 120));
        LayoutContext layoutContext = LayoutContext.create();
        JComponent component = this.table.buildComponent(scrollPane, layoutContext);
        layoutContext.finish();
        return component;
    }

    public void releaseResources() {
        this.table.getSelection().dispose();
    }

    /**
     * Adapter for callers holding an untyped item. A non-ProxyConfiguration argument throws
     * ClassCastException.
     */
    public boolean acceptItem(Object profile, ActionPanelBase context) {
        return this.editProxy((ProxyConfiguration) profile, context);
    }
}
