package talvatra;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNLock;
import org.tmatesoft.svn.core.io.SVNRepository;

/**
 * Loads the repository's locks below a URL or a working-copy directory and brings the lock states
 * of the working-copy nodes up to date. As a command it reloads the locks below one working-copy
 * root or external, the way the lock refresh does for every root.
 */
final class LockInfoLoader implements SimpleCommand {
  private final WorkingCopy workingCopy;
  private final NodeInfo root;

  LockInfoLoader(WorkingCopy workingCopy, NodeInfo root) {
    this.workingCopy = Preconditions.checkNotNull(workingCopy);
    this.root = root;
  }

  public void execute(ClientFactory clientFactory, ExecutionSettings progress, CancelFlag2 cancelFlag) throws SVNException {
    if (root == null) {
      return;
    }
    final RepositoryLocation url = WorkingCopyUtils.getUrlOf(root.getLocation());
    if (url == null) {
      return;
    }
    LockRefresher.refreshLocks(root, url, root.getRoot(), clientFactory, workingCopy.getOptions());
  }

  /**
   * The locks below url, keyed by the working-copy path (relative to its root, as the tree finds
   * nodes by) of the locked item below wcPath, which is url's working copy.
   */
  public static Map loadLocks(ClientFactory clientFactory, RepositoryLocation repositoryRoot, RepositoryLocation url,
                              RepoPath wcPath) throws SVNException {
    final Map result = new HashMap();
    final RepositoryLocation base = wcPath.getRepositoryPath();
    for (final Iterator it = fetchLocks(clientFactory, repositoryRoot, url).entrySet().iterator(); it.hasNext();) {
      final Map.Entry entry = (Map.Entry) it.next();
      result.put(base.resolve((RepositoryPath) entry.getKey()), entry.getValue());
    }
    return result;
  }

  /**
   * The locks below the working-copy directory, keyed by the working-copy path of the locked item.
   */
  public static Map loadLocks(RepoPath directory, ClientFactory clientFactory) throws SVNException {
    final RepositoryLocation url = WorkingCopyUtils.requireUrlOf(directory);
    final RepositoryLocation repositoryRoot = repositoryRootOf(clientFactory, url);
    final Map result = new HashMap();
    for (final Iterator it = fetchLocks(clientFactory, repositoryRoot, url).entrySet().iterator(); it.hasNext();) {
      final Map.Entry entry = (Map.Entry) it.next();
      result.put(RepoPath.of(directory, (RepositoryPath) entry.getKey()), entry.getValue());
    }
    return result;
  }

  /**
   * Clears the lock of every entry below root (in wcRoot's tree) that shows a lock but is not
   * among the entries just given the repository's locks: the repository holds no lock for it any
   * more. Returns the entries whose lock state changed.
   */
  public static Set loadLocks(RootNode wcRoot, NodeInfo root, Set lockedEntries) {
    final Set nodes = new HashSet();
    final Session session = wcRoot.getTree();
    try {
      TreeUtil.collectDescendants(root, nodes, true, session);
    } finally {
      session.release();
    }
    final Set changed = new HashSet();
    for (final Iterator it = nodes.iterator(); it.hasNext();) {
      final Object node = it.next();
      if (!(node instanceof ConflictEntry) || lockedEntries.contains(node)) {
        continue;
      }
      final ConflictEntry entry = (ConflictEntry) node;
      final LockState before = entry.getLock();
      if (before == null || before == LockState.notLocked) {
        continue;
      }
      RemoteStateBuilder.applyLock(entry, null);
      if (entry.getLock() != before) {
        changed.add(entry);
      }
    }
    return changed;
  }

  /**
   * The repository's locks below url, keyed by their path relative to url.
   */
  /** The repository root of url, asked of the server on a session that is closed again. */
  static RepositoryLocation repositoryRootOf(ClientFactory clientFactory, RepositoryLocation url) throws SVNException {
    final SVNRepository rootRepository = clientFactory.createRepository(url, false);
    try {
      return RepositoryLocation.of(rootRepository.getRepositoryRoot(true));
    } finally {
      rootRepository.closeSession();
    }
  }

  private static Map fetchLocks(ClientFactory clientFactory, RepositoryLocation repositoryRoot, RepositoryLocation url)
      throws SVNException {
    final SVNRepository repository = clientFactory.createRepository(url, false);
    final SVNLock[] locks;
    try {
      locks = repository.getLocks("");
    } finally {
      repository.closeSession();
    }
    final Map result = new HashMap();
    for (int i = 0; i < locks.length; i++) {
      final RepositoryLocation lockUrl = repositoryRoot.resolve(RepositoryPath.of(locks[i].getPath().substring(1)));
      final RepositoryLocation relative = lockUrl.relativeTo(url);
      if (relative != null) {
        result.put(relative, locks[i]);
      }
    }
    return result;
  }
}
