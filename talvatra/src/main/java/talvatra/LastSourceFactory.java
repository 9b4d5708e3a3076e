/*
 * Supplies an empty MergeSource for the type registry that MergeSettings2 builds.
 */
package talvatra;

final class LastSourceFactory implements ObjectCreator {
  public Persistable create() {
    return MergeSource.createEmpty();
  }
}
