/*
 * Refreshes the view whenever the Events source reports a change, whatever DockKey it carries.
 */
package talvatra;

class ModelChangeListener3 implements EventListener {
  final TreeLogView view;

  ModelChangeListener3(TreeLogView view) {
    this.view = view;
  }

  public void onEvent(DockKey selection) {
    view.refresh();
  }
}
