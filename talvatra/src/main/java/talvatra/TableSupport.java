package talvatra;

/**
 * Installs on a bound table that its selection follows the row objects when the rows change.
 */
public final class TableSupport {
  private TableSupport() {
  }

  public static void install(SelectionBinder binder) {
    binder.keepSelection();
  }
}
