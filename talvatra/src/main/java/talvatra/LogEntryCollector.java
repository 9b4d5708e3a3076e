/*
 * Turns each log entry into a ChangeEntry, reports it to the owning task's listener and records it
 * by revision. It follows copies: when an entry's copy source resolves for the current path, later
 * entries are attributed to that copy source instead.
 */
package talvatra;

import java.util.Map;

class LogEntryCollector implements LogEntryHandler {

  RepositoryLocation currentPath;

  final RepositoryLocation startPath;

  final RepositoryLocation endPath;

  final Map entries;

  final LogFetchTask owner;

  LogEntryCollector(LogFetchTask owner, RepositoryLocation startPath, RepositoryLocation endPath, Map entries) {
    this.owner = owner;
    this.startPath = startPath;
    this.endPath = endPath;
    this.entries = entries;
    currentPath = this.startPath;
  }

  public void onEntry(final SVNLogEntry2 logEntry) {
    final LogRevision2 revision = new LogRevision2(logEntry, endPath);

    final RepositoryLocation copyPath = new CopySourceResolver(revision).getCopyFromPath(currentPath);

    final ChangeEntry change = new ChangeEntry(revision, currentPath, copyPath != null);

    currentPath = copyPath != null ? copyPath : currentPath;

    owner.cacheListener.revisionChanged(owner.source, change);
    // A later entry with the same revision replaces the earlier one in the map.
    entries.put(new Long(change.getLocation().getRevision()), change);
  }
}
