/*
 * The tunnels tab keeps the tunnel definitions in one observable list, which the table shows and
 * edits and which setTunnels fills. The table's remove action is wrapped so that it first checks
 * the SSH profiles handed to setTunnels. Adding opens a tunnel editor dialog, and so does editing.
 * Because the check reads the profiles stored by the last setTunnels call, that call should come
 * before the user can remove anything.
 */
package talvatra;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;

/**
 * The tunnels tab of the profiles dialog: a table of the tunnel definitions to add, edit and
 * remove. A tunnel that an SSH profile still uses cannot be removed.
 */
final class TunnelSettingsPanel implements ModelSource {
  /**
   * Owner window source for the notice and for the editor dialogs.
   */
  private final ValueSource owner;
  private final SelectionBinder listModel;
  private final FileListPanel table;
  /**
   * Empty until setTunnels runs, so until then findUser finds no user and every removal goes
   * through.
   */
  private Collection profiles = Collections.emptyList();

  TunnelSettingsPanel(ValueSource owner) {
    this.owner = Preconditions.checkNotNull(owner);
    List columns = new ArrayList();
    columns.add(new TunnelNameColumn());
    columns.add(new TunnelDefinitionColumn());
    listModel = SelectionBinder.create(columns);
    table = new FileListPanel(listModel, this);
    // If any selected tunnel is in use, the notice names the first profile found and nothing is
    // removed, not even the selected tunnels that are unused.
    table.setRemoveAction(new RemoveAction3(table.getSelection(), table) {
      protected void removeItems(TableSelection selection) {
        RepositoryProfile user = findUser(selection.getSelectedItems());
        if (user != null) {
          Dialogs.showNotice("Delete Tunnel", "Could not delete the tunnel.",
              "This tunnel is used by the repository profile " + user.getName() + ".", TunnelSettingsPanel.this.owner);
          return;
        }
        super.removeItems(selection);
      }
    });
    // The table starts with an empty list; setTunnels fills this same list later.
    listModel.setSelection(new ObservableList());
  }

  public ObservableList getListModel() {
    return listModel.getSelection();
  }

  public ObservableList getItems() {
    return getListModel();
  }

  /**
   * A read-only view, not a copy: later edits in the table show through it.
   */
  public Collection getTunnels() {
    return Collections.unmodifiableList(getListModel());
  }

  /**
   * Shows the tunnels; the profiles are checked before a tunnel is removed.
   */
  public void setTunnels(Set tunnels, Collection profiles) {
    // The collection is kept by reference, so a change to it after this call changes what the
    // removal check sees.
    this.profiles = profiles;
    // Clearing first makes the call a replacement rather than an append; the rows follow the set's
    // iteration order.
    getListModel().clear();
    getListModel().addAll(tunnels);
  }

  public JComponent getComponent() {
    ChangeDetailPanel scrollPane = ChangeDetailPanel.createList(table.getListModel());
    UiUtils.setFixedSize(scrollPane, new Dimension(400, 120));
    LayoutContext layoutContext = LayoutContext.create();
    JComponent component = table.buildComponent(scrollPane, layoutContext);
    // The layout context is finished only after the table has added its parts.
    layoutContext.finish();
    return component;
  }

  public void discardChanges() {
    table.getSelection().dispose();
  }

  public Object getFile(ActionPanelBase panel) {
    return new TunnelEditorDialog("Add Tunnel", null, owner).resolveValue(getListModel());
  }

  public boolean acceptItem(Object tunnel, ActionPanelBase panel) {
    return new TunnelEditorDialog("Edit Tunnel", null, owner).acceptValue(tunnel, getListModel());
  }

  /**
   * The first SSH profile that connects through one of the tunnels, null for none.
   */
  private RepositoryProfile findUser(Collection tunnels) {
    for (Iterator it = profiles.iterator(); it.hasNext();) {
      Object profile = it.next();
      if (profile instanceof SvnSshProfile) {
        AuthMethod method = ((SvnSshProfile) profile).getConnector().getAuthentication();
        // A profile counts as a user only when its connector authenticates through a
        // TunnelAuthMethod whose tunnel is one of those selected; other profile types are skipped.
        if (method instanceof TunnelAuthMethod && tunnels.contains(((TunnelAuthMethod) method).getTunnel())) {
          return (RepositoryProfile) profile;
        }
      }
    }
    return null;
  }
}
