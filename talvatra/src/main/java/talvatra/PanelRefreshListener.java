/*
 * Revalidates the owning ProjectPropertiesPanel on each refresh; ProjectPropertiesPanel registers
 * it on the browser tree's selection model.
 */
package talvatra;

class PanelRefreshListener implements UpdateListener {
  final ProjectPropertiesPanel owner;

  PanelRefreshListener(ProjectPropertiesPanel properties) {
    owner = properties;
  }

  public void refresh() {
    owner.validateAll();
  }
}
