/*
 * Creates empty PathRule objects, registered by ChangeSetList under ChangeSet.
 */
package talvatra;

final class ChangeSetFactory implements ObjectCreator {
  public Persistable create() {
    return new PathRule();
  }
}
