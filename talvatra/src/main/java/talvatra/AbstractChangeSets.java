/*
 * Holds a change-set source's current file and folder entries and the set of revision targets
 * drawn from them. Subclasses replace both through updateSets, which also reports whether the
 * combined entries changed. getEntrySet returns a copy of the targets, while the file getters
 * return an empty set when the debug settings disable transactions.
 */
package talvatra;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class AbstractChangeSets implements EntrySetProvider {
  private final Set files;
  private final Set folders;
  private final Set revisions = new HashSet();
  private final DebugSettings settings;

  public AbstractChangeSets(DebugSettings settings) {
    this.settings = settings;
    files = new HashSet();
    folders = new HashSet();
  }

  public final synchronized Set getEntrySet() {
    return new HashSet(revisions);
  }

  protected final Set getAllFiles() {
    if (settings.isDisableTransactions()) {
      return Collections.emptySet();
    }

    Set all = new HashSet();
    all.addAll(files);
    all.addAll(folders);
    return all;
  }

  protected final Set getFiles() {
    if (settings.isDisableTransactions()) {
      return Collections.emptySet();
    }

    return Collections.unmodifiableSet(files);
  }

  protected final boolean updateSets(Set newFiles, Set newFolders) {
    Set oldEntries = new HashSet();
    oldEntries.addAll(folders);
    oldEntries.addAll(files);

    Set newEntries = new HashSet();
    newEntries.addAll(newFolders);
    newEntries.addAll(newFiles);

    files.clear();
    files.addAll(newFiles);

    folders.clear();
    folders.addAll(newFolders);

    // Targets are rebuilt from each entry's FilterKey source, so two entries that differ only in
    // range give one target.
    revisions.clear();
    for (Iterator iterator = newEntries.iterator(); iterator.hasNext();) {
      FilterKey key = (FilterKey) iterator.next();
      revisions.add(key.getSource());
    }

    // True when either union holds an entry the other lacks; e.g. old {a,b} and new {a} gives
    // true.
    return !newEntries.containsAll(oldEntries) || !oldEntries.containsAll(newEntries);
  }
}
