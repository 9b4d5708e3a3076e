/*
 * Map key for a non-null location entry, equal to another key when both path and directory flag
 * match.
 */
package talvatra;

public class EntryKey {
  private final LocationEntry2 entry;

  public EntryKey(final LocationEntry2 entry) {
    this.entry = Preconditions.checkNotNull(entry);
  }

  public boolean equals(final Object o) {
    if (o == null || o.getClass() != getClass()) return false;
    final EntryKey entryKey = (EntryKey) o;
    return entry.getPath().equals(entryKey.entry.getPath()) && entry.isDirectory() == entryKey.entry.isDirectory();
  }

  /**
   * Hashes by path only, which equals allows; a file and a directory at one path collide yet stay
   * different keys.
   */
  public int hashCode() {
    return entry.getPath().hashCode();
  }

  public LocationEntry2 getEntry() {
    return entry;
  }
}
