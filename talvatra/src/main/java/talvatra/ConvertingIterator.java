/*
 * Iterates a NullSafeHashSet by returning each underlying entry's key rather than the entry
 * itself.
 */
package talvatra;

class ConvertingIterator extends HashIterator2 {

  final NullSafeHashSet source;

  ConvertingIterator(NullSafeHashSet source) {
    super(source);
    this.source = source;
  }

  public Object next() {
    return nextEntry().getKey();
  }
}
