package talvatra;

/**
 * Two values handed back together, such as the entries to update and the missing parent
 * directories that have to be updated with them.
 */
public final class Pair {
  private final Object first;
  private final Object second;

  public Pair(Object first, Object second) {
    this.first = first;
    this.second = second;
  }

  public Object getFirst() {
    return first;
  }

  public Object getSecond() {
    return second;
  }
}
