package talvatra;

/**
 * Operations on a running operation's cancel flag.
 */
final class CancelFlags {

  private CancelFlags() {
  }

  /**
   * Lets the user cancel the operation from now on, or not.
   */
  public static void setEnabled(CancelFlag2 flag, boolean enabled) {
    flag.setCancellable(enabled);
  }
}
