/*
 * Creates the empty per-location range store when saved transactions are read.
 */
package talvatra;

final class KnownRevisionsSetFactory implements ObjectCreator {
  public Persistable create() {
    return new LocationRangeStore();
  }
}
