/*
 * Iterator over an EquivalenceMap that yields each node's value instead of the node itself.
 */
package talvatra;

/* package-local */ class RepositoryIterator extends HashIterator {

  /* package-local */
  RepositoryIterator(EquivalenceMap map) {
    super(map);
  }

  public Object next() {
    return nextNode().value;
  }
}
