/*
 * Three fixed depth levels ordered by rank, with a max that tolerates null.
 */
package talvatra;

public final class Depth {
  public static final Depth EMPTY = new Depth("empty", 0);
  public static final Depth IMMEDIATES = new Depth("immediates", 1);
  public static final Depth INFINITY = new Depth("infinity", 2);

  /**
   * Returns the higher-ranked level. A null argument yields the other one, two nulls yield null,
   * and equal ranks return d1.
   */
  public static Depth max(Depth d1, Depth d2) {
    if (d1 == null) return d2;
    if (d2 == null) return d1;
    if (d1.rank > d2.rank) return d1;
    if (d2.rank > d1.rank) return d2;
    return d1;
  }

  private final String name;
  private final int rank;

  private Depth(String name, int rank) {
    this.name = name;
    this.rank = rank;
  }

  @Override
  public String toString() {
    return name;
  }
}
