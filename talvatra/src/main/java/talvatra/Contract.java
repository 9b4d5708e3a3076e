package talvatra;

/**
 * Checks of the revision graph's own contracts: a broken one is a programming error and throws
 * IllegalStateException.
 */
public final class Contract {
  private Contract() {
  }

  public static void contractual(boolean condition) {
    Preconditions.checkState(condition);
  }

  public static Object contractNotNull(Object value) {
    Preconditions.checkState(value != null);
    return value;
  }
}
