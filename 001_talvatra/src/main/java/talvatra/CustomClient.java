package talvatra;

import java.io.File;
import java.util.Map;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.wc.admin.SVNWCAccess;
import org.tmatesoft.svn.core.internal.wc16.SVNDiffClient16;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.wc.ISVNRepositoryPool;
import org.tmatesoft.svn.core.wc.SVNDiffClient;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * The diff and merge client of a client factory, built on its repository pool and options.
 */
public final class CustomClient extends SVNDiffClient {

  private final ISVNRepositoryPool pool;

  public CustomClient(ISVNRepositoryPool pool, ClientOptions options) {
    super(pool, options);
    this.pool = pool;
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
}
