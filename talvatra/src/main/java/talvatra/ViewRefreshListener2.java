/*
 * Makes the owning controller run updateSelection on every event, whatever dock key the event
 * carries.
 */
package talvatra;

class ViewRefreshListener2 implements EventListener {
  final LogTableController owner;

  ViewRefreshListener2(LogTableController owner) {
    this.owner = owner;
  }

  @Override
  public void onEvent(DockKey dockKey) {
    this.owner.updateSelection();
  }
}
