package talvatra;

import java.io.File;
import java.util.Map;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.wc.admin.SVNWCAccess;
import org.tmatesoft.svn.core.internal.wc16.SVNDiffClient16;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.ISVNRepositoryPool;
import org.tmatesoft.svn.core.wc.SVNDiffClient;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * The diff and merge client of a client factory, built on its repository pool and options.
 */
public final class CustomClient extends SVNDiffClient {

  private final ISVNRepositoryPool pool;
  private ISVNEventHandler eventHandler;

  public CustomClient(ISVNRepositoryPool pool, ClientOptions options) {
    super(pool, options);
    this.pool = pool;
  }

  @Override
  public void setEventHandler(ISVNEventHandler eventHandler) {
    super.setEventHandler(eventHandler);
    this.eventHandler = eventHandler;
  }

  /**
   * The natural history of url (or of the working copy path) at pegRevision between the two
   * revisions, as merge info: repository path to SVNMergeRangeList. Without a repository one is
   * opened from the pool.
   */
  public Map getHistoryAsMergeInfo(SVNURL url, File path, SVNRevision pegRevision, long rangeYoungest, long rangeOldest,
                                   SVNRepository repository, SVNWCAccess access) throws SVNException {
    return new SVNDiffClient16(pool, getOptions()).getHistoryAsMergeInfo(url, path, pegRevision, rangeYoungest, rangeOldest,
        repository, access);
  }

  /**
   * The merge of the differences between two locations, run by the client for the working copy
   * format the program keeps (1.6): this class's own route reads a single merge source there and
   * fails on two.
   */
  @Override
  public void doMerge(SVNURL url1, SVNRevision revision1, SVNURL url2, SVNRevision revision2, File dstPath, SVNDepth depth,
                      boolean useAncestry, boolean force, boolean dryRun, boolean recordOnly) throws SVNException {
    SVNDiffClient16 client = new SVNDiffClient16(pool, getOptions());
    client.setEventHandler(eventHandler);
    client.setDebugLog(getDebugLog());
    client.setMergeOptions(getMergeOptions());
    client.doMerge(url1, revision1, url2, revision2, dstPath, depth, useAncestry, force, dryRun, recordOnly);
  }
}
