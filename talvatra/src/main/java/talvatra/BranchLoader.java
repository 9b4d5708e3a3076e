package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNLogEntry;
import org.tmatesoft.svn.core.SVNLogEntryPath;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.util.SVNPathUtil;
import org.tmatesoft.svn.core.io.SVNRepository;

/**
 * Loads the branch tree the tag browser shows, for the layout of a URL: trunk as the root, every
 * branch created in the branch folder under the branch (or trunk) it was copied from, and every
 * tag of the tag folder under the branch it was copied from; each with the revision it was
 * created at and, once removed, the revision that removed it. The history of both folders is read
 * from the repository; the tree goes to the browser on the event thread. Loads of all browsers
 * run one at a time.
 */
final class BranchLoader implements Callback {
  private final LayoutTreeBrowser browser;
  private final Object lock;
  private final RepositoryLocation url;
  private final String name;
  private final ClientProvider clients;
  private final LayoutStore layouts;
  private final ValueSource owner;

  BranchLoader(LayoutTreeBrowser browser, Object lock, RepositoryLocation url, String name, ClientProvider clients, LayoutStore layouts,
               ValueSource owner, MergeInfoFactory presenter, boolean refresh) {
    this.browser = browser;
    this.lock = lock;
    this.url = url;
    this.name = name;
    this.clients = clients;
    this.layouts = layouts;
    this.owner = owner;
  }

  public void execute(ExecutionSettings settings, CancelFlag2 cancel) {
    final BranchTagResolver resolver = Preconditions.checkNotNull(layouts.findLayout(url, true)).getResolver();
    final ClientFactory factory = clients.createClientManager();
    try {
      final BranchNode root;
      synchronized (lock) {
        final SVNRepository repository = factory.createRepository(resolver.getRepositoryRoot(), true);
        root = load(repository, resolver.getBaseFolder().toSvnUrl(), resolver.getBranchFolder().toSvnUrl(),
            resolver.getTagFolder().toSvnUrl());
      }
      EdtChecks.runOnEdt(new ShowTree(browser, root));
    }
    catch (SVNException e) {
      Dialogs.showError("Tags and Branches", "The branches and tags could not be loaded.", e.getMessage(), owner);
    }
    finally {
      factory.dispose();
    }
  }

  private BranchNode load(SVNRepository repository, SVNURL trunk, SVNURL branches, SVNURL tags) throws SVNException {
    final String rootPath = repository.getRepositoryRoot(true).getPath();
    final long head = repository.getLatestRevision();
    final String trunkPath = pathOf(rootPath, trunk);
    final long trunkRevision = repository.checkPath(trunkPath, head) == SVNNodeKind.NONE ? head
        : repository.info(trunkPath, head).getRevision();
    final BranchNode root = new BranchNode(new FixedRevisionLocation(RepositoryLocation.fromUrl(trunk), trunkRevision),
        name != null ? name : SVNPathUtil.tail(trunkPath), true);
    // The branches by their paths, trunk first, so copies find the branch they came from.
    final Map byPath = new LinkedHashMap();
    byPath.put(trunkPath, root);
    for (Iterator it = readHistory(repository, rootPath, branches, head).iterator(); it.hasNext();) {
      final Entry entry = (Entry) it.next();
      final BranchNode branch = new BranchNode(entry.location(branches), entry.name, false);
      branch.setEndRevision(entry.endRevision);
      findSource(byPath, entry.copyPath, root).addChild(branch);
      byPath.put(entry.path, branch);
    }
    for (Iterator it = readHistory(repository, rootPath, tags, head).iterator(); it.hasNext();) {
      final Entry entry = (Entry) it.next();
      final TagItem tag = new TagItem(entry.location(tags), entry.name);
      tag.setEndRevision(entry.endRevision);
      findSource(byPath, entry.copyPath, root).addChild(tag);
    }
    return root;
  }

  /**
   * The folder's children as they were added and removed, in the order they were added; a child
   * added again after its removal is a new entry.
   */
  private static Collection readHistory(SVNRepository repository, String rootPath, SVNURL folder, long head) throws SVNException {
    final String folderPath = pathOf(rootPath, folder);
    final List entries = new ArrayList();
    if (repository.checkPath(folderPath, head) != SVNNodeKind.DIR) {
      return entries;
    }
    final Map current = new LinkedHashMap();
    final Collection log = repository.log(new String[] {folderPath}, null, 0, head, true, false);
    for (Iterator it = log.iterator(); it.hasNext();) {
      final SVNLogEntry logEntry = (SVNLogEntry) it.next();
      for (Iterator paths = logEntry.getChangedPaths().values().iterator(); paths.hasNext();) {
        final SVNLogEntryPath changed = (SVNLogEntryPath) paths.next();
        final String path = changed.getPath();
        if (!SVNPathUtil.removeTail(path).equals(folderPath)) {
          continue;
        }
        final Entry old = (Entry) current.remove(path);
        if (old != null && (changed.getType() == SVNLogEntryPath.TYPE_DELETED || changed.getType() == SVNLogEntryPath.TYPE_REPLACED)) {
          old.endRevision = Long.valueOf(logEntry.getRevision());
        }
        if (changed.getType() == SVNLogEntryPath.TYPE_ADDED || changed.getType() == SVNLogEntryPath.TYPE_REPLACED) {
          final Entry entry = new Entry(path, changed.getCopyPath(), logEntry.getRevision());
          current.put(path, entry);
          entries.add(entry);
        }
        else if (old != null && changed.getType() != SVNLogEntryPath.TYPE_DELETED) {
          current.put(path, old);
        }
      }
    }
    return entries;
  }

  /** The branch whose path holds the copy source, the deepest one; trunk when none does. */
  private static BranchNode findSource(Map byPath, String copyPath, BranchNode trunk) {
    BranchNode source = trunk;
    int length = -1;
    if (copyPath == null) {
      return source;
    }
    for (Iterator it = byPath.entrySet().iterator(); it.hasNext();) {
      final Map.Entry branch = (Map.Entry) it.next();
      final String path = (String) branch.getKey();
      if (SVNPathUtil.isAncestor(path, copyPath) && path.length() > length) {
        source = (BranchNode) branch.getValue();
        length = path.length();
      }
    }
    return source;
  }

  /** The path of a URL below the repository root, starting with "/". */
  private static String pathOf(String rootPath, SVNURL url) {
    return SVNPathUtil.getAbsolutePath(SVNPathUtil.getPathAsChild(rootPath, url.getPath()) != null
        ? SVNPathUtil.getPathAsChild(rootPath, url.getPath()) : "");
  }

  /** One child of a branch or tag folder: where it was copied from, when it was added and removed. */
  private static final class Entry {
    final String path;
    final String name;
    final String copyPath;
    final long revision;
    Long endRevision;

    Entry(String path, String copyPath, long revision) {
      this.path = path;
      this.name = SVNPathUtil.tail(path);
      this.copyPath = copyPath;
      this.revision = revision;
    }

    FixedRevisionLocation location(SVNURL folder) throws SVNException {
      return new FixedRevisionLocation(RepositoryLocation.fromUrl(folder.appendPath(name, false)), revision);
    }
  }

  private static final class ShowTree implements Runnable {
    private final LayoutTreeBrowser browser;
    private final BranchNode root;

    ShowTree(LayoutTreeBrowser browser, BranchNode root) {
      this.browser = browser;
      this.root = root;
    }

    public void run() {
      browser.setRootBranch(root);
    }
  }
}
