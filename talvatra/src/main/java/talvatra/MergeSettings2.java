/*
 * Persistent merge preferences: a most-recently-used list of at most 10 merge sources plus three
 * extended-merge flags. writeTo and readFrom store each value under a fixed key. createRegistry
 * maps the stored type names to classes and factories so that these objects and their MergeSource
 * entries can be recreated.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MergeSettings2 implements Persistable {

  public static TypeRegistry createRegistry() {
    DefaultTypeRegistry registry = new DefaultTypeRegistry();
    // The strings "MergeSettings" and "MergeLastSource" are the stored type names, so changing
    // them affects data that was already saved.
    registry.registerWithClass("MergeSettings", MergeSettings2.class, new MergeSettingsFactory2());
    registry.registerWithClass("MergeLastSource", MergeSource.class, new LastSourceFactory());
    return registry;
  }

  /**
   * Holds MergeSource entries, newest first, and addLastSource keeps at most one entry per target
   * and location pair.
   */
  private final List lastSources = new ArrayList();
  private boolean extendedMerge = true;
  private boolean extendedMergeIgnoreSimpleCopies = false;
  private boolean extendedMergeSkipIgnoreSimpleCopiesWarning = false;

  /**
   * Filters by target using null-safe equality, so a null target matches entries whose target is
   * null; newest-first order is kept.
   */
  public List getSourcesFor(RepositoryLocation target) {
    List result = new ArrayList();
    for (Iterator iterator = lastSources.iterator(); iterator.hasNext();) {
      MergeSource source = (MergeSource)iterator.next();
      if (CompareUtils.equalsNullSafe(source.getTarget(), target)) {
        result.add(source);
      }
    }

    return result;
  }

  public void addLastSource(MergeSource newSource) {
    // Null is rejected, and the loop walks a copy of the list because removing from lastSources
    // while iterating it directly would throw ConcurrentModificationException.
    Preconditions.checkNotNull(newSource);

    // Remove old list items
    for (Iterator iterator = new ArrayList(lastSources).iterator(); iterator.hasNext();) {
      MergeSource oldSource = (MergeSource)iterator.next();

      if (CompareUtils.equalsNullSafe(oldSource.getTarget(), newSource.getTarget())
          && CompareUtils.equalsNullSafe(oldSource.getLocation(), newSource.getLocation())) {
        // Example: with [A(t1,l1), B(t1,l2)], adding C(t1,l1) removes A, and C is then put in
        // front, giving [C, B].
        lastSources.remove(oldSource);
      }
    }

    // Add new source to the front of the list
    lastSources.add(0, newSource);

    // Enforce a maximum of 10 list items
    while (lastSources.size() > 10) {
      // The tail holds the oldest entries, so adding an 11th distinct source drops the oldest one.
      lastSources.remove(lastSources.size() - 1);
    }
  }

  public boolean isExtendedMerge() {
    return extendedMerge;
  }

  public void setExtendedMerge(boolean extendedMerge) {
    this.extendedMerge = extendedMerge;
  }

  public boolean isIgnoreSimpleCopies() {
    return extendedMergeIgnoreSimpleCopies;
  }

  public void setIgnoreSimpleCopies(boolean extendedMergeIgnoreSimpleCopies) {
    this.extendedMergeIgnoreSimpleCopies = extendedMergeIgnoreSimpleCopies;
  }

  public boolean isSkipSimpleCopiesWarning() {
    return extendedMergeSkipIgnoreSimpleCopiesWarning;
  }

  public void setSkipSimpleCopiesWarning(boolean extendedMergeSkipIgnoreSimpleCopiesWarning) {
    this.extendedMergeSkipIgnoreSimpleCopiesWarning = extendedMergeSkipIgnoreSimpleCopiesWarning;
  }

  public void writeTo(StateWriter writer) {
    // These keys must match the ones in readFrom, or saved values will no longer be read back.
    writer.writeList("lastSources", lastSources);
    writer.writeBoolean("extendedMerge", extendedMerge);
    writer.writeBoolean("extendedMergeIgnoreSimpleCopies", extendedMergeIgnoreSimpleCopies);
    writer.writeBoolean("extendedMergeSkipIgnoreSimpleCopiesWarning", extendedMergeSkipIgnoreSimpleCopiesWarning);
  }

  public void readFrom(StateReader reader) throws KeywordFormatException {
    reader.readList("lastSources", lastSources);
    // Each boolean read passes the field's current value as the second argument, which on a new
    // instance is its declared default: true, false, false.
    extendedMerge = reader.readBoolean("extendedMerge", extendedMerge);
    extendedMergeIgnoreSimpleCopies = reader.readBoolean("extendedMergeIgnoreSimpleCopies", extendedMergeIgnoreSimpleCopies);
    extendedMergeSkipIgnoreSimpleCopiesWarning = reader.readBoolean("extendedMergeSkipIgnoreSimpleCopiesWarning", extendedMergeSkipIgnoreSimpleCopiesWarning);
  }
}
