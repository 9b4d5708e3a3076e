/*
 * Creates empty range sets for stored per-location known-revision data.
 */
package talvatra;

final class KnownRevisionsFactory implements ObjectCreator {
  public Persistable create() {
    return new RangeSet();
  }
}
