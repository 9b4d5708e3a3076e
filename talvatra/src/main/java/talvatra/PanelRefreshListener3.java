/*
 * Passes refresh notifications from the recursion options on to the edit panel's value-editor
 * update.
 */
package talvatra;

class PanelRefreshListener3 implements Refreshable3 {
  final PropertyEditPanel panel;

  PanelRefreshListener3(PropertyEditPanel editPanel) {
    panel = editPanel;
  }

  public void onRefresh() {
    panel.updateValueEditor();
  }
}
