/*
 * Tree node wrapping one log entry together with the from and to paths it is shown under, a copied
 * flag, child nodes and a property store. Every field is final, but the property store is mutable.
 * The static helpers work on any LogEntry by scanning its changed paths for the entry's from-path.
 */
package talvatra;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class LogRevision
  implements HasProperties, LogEntry, EntryHolder
{
  private final RepositoryLocation fromPath;
  private final RepositoryLocation toPath;
  private final LogRevision2 logEntry;
  private final boolean copied;
  private final List children;

  /**
   * Example: an entry at revision 120 whose from-path is listed among its changes as DELETED gives
   * 119; any other entry at 120 gives 120.
   */
  public static long getRevisionNumber(final LogEntry aLogEntry)
  {
    if (isAddedFrom(aLogEntry)) {
      return aLogEntry.getEntry().getRevision() - 1L;
    }
    return aLogEntry.getEntry().getRevision();
  }

  /**
   * Both the path and the DELETED action must match, so a modification of the same path returns
   * false; an entry with no changes returns false.
   */
  public static boolean isAddedFrom(final LogEntry aLogEntry)
  {
    final LogRevision2 entry = aLogEntry.getEntry();
    final RepositoryLocation entryPath = aLogEntry.getFromPath();
    final Iterator iterator = entry.getChanges().iterator();
    while (iterator.hasNext())
    {
      final ChangedPath changedPath = (ChangedPath)iterator.next();
      if (changedPath.getPath().equals(entryPath) &&
          changedPath.getAction() == ChangeAction2.DELETED) {
        return true;
      }
    }
    return false;
  }

  /**
   * Read by PropertyColumn through getProperties; unlike the other fields its contents can change
   * after construction.
   */
  private final PropertyStore properties = new PropertyStore();

  public LogRevision(final RepositoryLocation aFromPath, final RepositoryLocation aToPath,
                     final LogRevision2 aLogEntry, final boolean aChanged, final List aRevisions)
  {
    fromPath = aFromPath;
    toPath = aToPath;
    logEntry = aLogEntry;
    copied = aChanged;
    children = aRevisions;
  }

  public RepositoryLocation getFromPath()
  {
    return fromPath;
  }

  public LogRevision2 getEntry()
  {
    return logEntry;
  }

  public PropertyStore getProperties()
  {
    return properties;
  }

  @Override
  public String toString() {
    // Nested nodes built by LogRevisionTreeBuilder have a null fromPath, so they print as "null@"
    // followed by the revision.
    return fromPath + "@" + logEntry.getRevision();
  }

  public RepositoryLocation getToPath()
  {
    return toPath;
  }

  public List getChildren()
  {
    // Read-only view of the list given at construction; changes made to that list still show
    // through it.
    return Collections.unmodifiableList(children);
  }

  public int getChangedPathCount() {
    return logEntry.getChanges().size();
  }

  public boolean isCopied()
  {
    return copied;
  }
}
