package talvatra;

/**
 * A window part whose actions refresh it after they change a setting (the compare window's main
 * panel refreshes its selection); getView names the part a project action refreshes, the host
 * itself unless it says otherwise.
 */
public interface ActionHost extends Refreshable {
  void refreshSelection();

  default void refresh() {
    refreshSelection();
  }

  default Refreshable getView() {
    return this;
  }
}
