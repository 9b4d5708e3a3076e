/*
 * Creates empty long ranges as stored known-revision entries are read back.
 */
package talvatra;

final class KnownRevisionEntryFactory implements ObjectCreator {
  public Persistable create() {
    return new LongRange();
  }
}
