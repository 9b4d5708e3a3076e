/*
 * Popup action that delegates filling its menu to the branch tree controller of the given browser.
 */
package talvatra;

class BranchSelectionHandler extends
    PopupAction {

  final LayoutTreeBrowser browser;

  BranchSelectionHandler(LayoutTreeBrowser layouttreebrowser) {
    super();
    browser = layouttreebrowser;
  }

  @Override
  protected void populate(PopupMenu popupmenu) {
    browser.branchTree.populate(popupmenu);
  }
}
