/*
 * Supplies SavingSVNMerger instances to SVNKit. Each createMerger call passes the conflict marker
 * bytes through and gives every merger the same four destination files, so copies from successive
 * merges land at the same paths.
 */
package talvatra;

import java.io.File;

import org.tmatesoft.svn.core.wc.ISVNMerger;
import org.tmatesoft.svn.core.wc.ISVNMergerFactory;

class SavingSVNMergerFactory implements ISVNMergerFactory {
  private final File baseFile;
  private final File localFile;
  private final File remoteFile;
  private final File resultFile;

  public SavingSVNMergerFactory(File baseFile, File localFile, File remoteFile, File resultFile) {
    this.baseFile = baseFile;
    this.localFile = localFile;
    this.remoteFile = remoteFile;
    this.resultFile = resultFile;
  }

  public ISVNMerger createMerger(byte[] conflictStart, byte[] conflictSeparator, byte[] conflictEnd) {
    return new SavingSVNMerger(conflictStart, conflictSeparator, conflictEnd, baseFile, localFile, remoteFile, resultFile);
  }
}
