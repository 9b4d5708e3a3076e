/*
 * Extends the default SVNKit merger so that each text merge leaves copies of its inputs and output
 * at four files fixed at construction. The conflict markers are passed unchanged to the default
 * merger.
 */
package talvatra;

import java.io.File;
import java.io.IOException;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.internal.wc.DefaultSVNMerger;
import org.tmatesoft.svn.core.wc.SVNDiffOptions;
import org.tmatesoft.svn.core.wc.SVNStatusType;

// keeps copies of the merge inputs and of the merge result
class SavingSVNMerger extends DefaultSVNMerger {
  private final File baseCopy;
  private final File localCopy;
  private final File remoteCopy;
  private final File resultCopy;

  public SavingSVNMerger(byte[] conflictStart, byte[] conflictSeparator, byte[] conflictEnd, File baseCopy, File localCopy, File remoteCopy, File resultCopy) {
    super(conflictStart, conflictSeparator, conflictEnd);
    this.baseCopy = baseCopy;
    this.localCopy = localCopy;
    this.remoteCopy = remoteCopy;
    this.resultCopy = resultCopy;
  }

  @Override
  protected SVNStatusType mergeText(File base, File mine, File theirs, SVNDiffOptions options, File result) throws SVNException {
    try {
      // The inputs are copied first. If any copy fails, the merge does not run, and the
      // IOException is rethrown as a ClientException.
      FileUtil2.copy(base, baseCopy);
      FileUtil2.copy(mine, localCopy);
      FileUtil2.copy(theirs, remoteCopy);
    } catch (IOException e) {
      throw new ClientException(e);
    }

    SVNStatusType st = super.mergeText(base, mine, theirs, options, result);

    try {
      // The result is copied only after the default merge returns, whatever status it reports.
      FileUtil2.copy(result, resultCopy);
      return st;
    } catch (IOException e) {
      throw new ClientException(e);
    }
  }
}
