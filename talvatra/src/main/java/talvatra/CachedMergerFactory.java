/*
 * Gives SVNKit a MergeInterceptor for every merge it requests, carrying the repository node,
 * status-entry factory and working directory fixed at construction.
 */
package talvatra;

import java.io.File;

import org.tmatesoft.svn.core.wc.ISVNMerger;
import org.tmatesoft.svn.core.wc.ISVNMergerFactory;

final class CachedMergerFactory implements ISVNMergerFactory {

  private final DirectoryNode2 repository;

  private final StatusEntryFactory settings;

  private final File workingDir;

  public CachedMergerFactory(DirectoryNode2 repository, StatusEntryFactory settings, File workingDir) {
    this.repository = repository;
    this.settings = settings;
    this.workingDir = workingDir;
  }

  /**
   * Each call builds a fresh merger; calls share nothing except the three fixed fields.
   */
  public ISVNMerger createMerger(byte[] ancestor, byte[] local, byte[] remote) {
    return new MergeInterceptor(repository, settings, ancestor, local, remote, workingDir);
  }
}
