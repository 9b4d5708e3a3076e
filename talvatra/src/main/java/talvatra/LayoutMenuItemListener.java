/*
 * Adapts the generic value callback: the fired value is cast to the controller, and the owning
 * menu item recomputes its check mark.
 */
package talvatra;

class LayoutMenuItemListener implements ValueListener {
  final LayoutMenuItem2 menuItem;

  LayoutMenuItemListener(LayoutMenuItem2 menuItem) {
    this.menuItem = menuItem;
  }

  public void layoutChanged(final DockingController dockingController) {
    menuItem.updateChecked();
  }

  public void onValue(Object value) {
    layoutChanged((DockingController) value);
  }
}
