/*
 * Collects a repository directory listing by appending each SVNDirEntry to the caller's list,
 * which RepositoryQueries.listDirectory then returns.
 */
package talvatra;

import java.util.List;

import org.tmatesoft.svn.core.ISVNDirEntryHandler;
import org.tmatesoft.svn.core.SVNDirEntry;

final class DirEntryCollector implements ISVNDirEntryHandler {
  final List entries;

  DirEntryCollector(List entries) {
    this.entries = entries;
  }

  public void handleDirEntry(SVNDirEntry svnDirEntry) {
    entries.add(svnDirEntry);
  }
}
