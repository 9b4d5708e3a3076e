/*
 * Immutable holder of two fixed revision locations, a from side and a to side, both set once at
 * construction.
 */
package talvatra;

public class RevisionPair {
  private final FixedRevisionLocation from;

  private final FixedRevisionLocation to;

  public RevisionPair(final FixedRevisionLocation from, final FixedRevisionLocation to) {
    this.from = from;
    this.to = to;
  }

  public FixedRevisionLocation getFrom() {
    return this.from;
  }

  public FixedRevisionLocation getTo() {
    return this.to;
  }
}
