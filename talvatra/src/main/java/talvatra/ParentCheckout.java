package talvatra;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNUpdateClient;

/**
 * Checks out a repository directory without its children into a temporary directory and then
 * updates the chosen files of it, so each file arrives with its keywords and line endings as a
 * working copy has them.
 */
public final class ParentCheckout {
  private final RepositoryLocation parent;
  private final List locations = new ArrayList();

  /**
   * @param options the options of the client factory that checkout is given; the factory's
   *                clients carry them
   */
  public ParentCheckout(RepositoryLocation parent, ClientOptions options) {
    this.parent = Preconditions.checkNotNull(parent);
  }

  /**
   * Adds a file of the parent directory to fetch; all files must be of the same revision.
   */
  public void setLocation(FixedRevisionLocation location) {
    locations.add(location);
  }

  /**
   * A failure of the parent checkout is recorded for every location; the others are recorded per
   * location.
   *
   * @param targetDir a new directory, or a new empty file that is turned into one
   */
  public CheckoutResult checkout(ClientFactory clientFactory, File targetDir, ExecutionSettings progress, ISVNEventHandler eventHandler) {
    final CheckoutResult result = new CheckoutResult();
    if (locations.isEmpty()) {
      return result;
    }
    final SVNRevision revision = SVNRevision.create(((FixedRevisionLocation) locations.get(0)).getRevision());
    final SVNUpdateClient client = clientFactory.createUpdateClient(eventHandler);
    try {
      if (targetDir.isFile() && targetDir.length() == 0) {
        targetDir.delete();
      }
      FileUtil2.createDirectories(targetDir);
      client.doCheckout(parent.getUrl(), targetDir, revision, revision, SVNDepth.EMPTY, false);
    } catch (SVNException e) {
      recordError(result, e);
      return result;
    } catch (IOException e) {
      recordError(result, new SVNException(SVNErrorMessage.create(SVNErrorCode.IO_ERROR, e.getMessage()), e));
      return result;
    }

    int done = 0;
    for (Iterator it = locations.iterator(); it.hasNext(); done++) {
      final FixedRevisionLocation location = (FixedRevisionLocation) it.next();
      if (progress != null) {
        progress.setProgress((double) done / locations.size());
      }
      final File file = new File(targetDir, location.getLocation().getName());
      try {
        client.doUpdate(file, SVNRevision.create(location.getRevision()), SVNDepth.EMPTY, false, false);
        if (!file.isFile()) {
          continue;
        }
        final PropertyCollector2 collector = new PropertyCollector2();
        clientFactory.createWCClient(null).doGetProperty(file, null, SVNRevision.WORKING, SVNRevision.WORKING,
            SVNDepth.EMPTY, collector, null);
        result.addFile(location, file, new LinkedHashSet(collector.getProperties()));
      } catch (SVNException e) {
        result.addError(location, e);
      }
    }
    if (progress != null) {
      progress.setProgress(1.0);
    }
    return result;
  }

  private void recordError(CheckoutResult result, SVNException e) {
    for (Iterator it = locations.iterator(); it.hasNext();) {
      result.addError((FixedRevisionLocation) it.next(), e);
    }
  }
}
