/*
 * Relays each selection change in the tree to BrowseTagBranchPanel.updateStatus, so the panel's
 * buttons follow the current selection.
 */
package talvatra;

class BrowsePanelListener implements SelectionListener2 {

  BrowsePanelListener(final BrowseTagBranchPanel panel) {
    this.panel = panel;
  }

  final BrowseTagBranchPanel panel;

  public void onSelectionChanged() {
    panel.updateStatus();
  }
}
