/*
 * Node of a hash chain that holds the key's hash, the key in masked form, a mutable value and a
 * link to the next node; getKey unmasks the stored key.
 */
package talvatra;

class MapEntry {
  final int hash;
  final Object key;
  Object value;
  MapEntry next;

  MapEntry(int hash, Object key, Object value, MapEntry next) {
    this.hash = hash;
    this.key = key;
    this.value = value;
    this.next = next;
  }

  public Object getKey() {
    return NullSafeHashSet.unmaskNull(this.key);
  }

  public Object getValue() {
    return this.value;
  }

  @Override
  public String toString() {
    return this.getKey() + "=" + this.getValue();
  }
}
