/*
 * Feeds a working-copy node tree to the SVN report API. The root node and its visible versioned
 * children become node entries, conflicts with URL info become file entries, and other unversioned
 * paths become wrapped entries. Each entry is cached by repository path and each directory's child
 * list is cached by entry, so repeated queries reuse the same objects. findEntry resolves a file
 * only against entries that earlier calls have already built. Every tree session opened here is
 * closed in a finally block.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.tmatesoft.svn.core.wc.ext.ISVNReportProvider;
import org.tmatesoft.svn.core.wc.ext.SVNReportEntry;

final class WorkingCopyReportProvider implements ISVNReportProvider {

  private final NodeInfo root;
  private final RootNode session;
  private final MessageSink logger;
  private final Map childrenCache;
  private final Map entryCache;

  /**
   * Adds the node and its conflicts to the set, then recurses into visible children when recursive
   * is set. The set removes duplicates only by its own equality rules.
   */
  public static void collectNodes(NodeInfo node, boolean recursive, Session view, Set nodes) {
    nodes.add(node);
    Iterator iterator = view.getConflicts(node).iterator();

    while (iterator.hasNext()) {
      ConflictEntry conflict = (ConflictEntry) iterator.next();
      nodes.add(conflict);
    }

    if (recursive) {
      iterator = view.getChildren(node).iterator();

      while (iterator.hasNext()) {
        NodeInfo child = (NodeInfo) iterator.next();
        // Hidden children are skipped together with their whole subtree.
        if (child.isHidden()) {
          continue;
        }

        collectNodes(child, recursive, view, nodes);
      }
    }

  }

  public WorkingCopyReportProvider(NodeInfo root, RootNode session, MessageSink logger) {
    this.root = root;
    this.session = session;
    this.logger = logger;
    this.childrenCache = new HashMap();
    this.entryCache = new HashMap();
  }

  public File getRootFile() {
    return this.root.getLocation().getFile();
  }

  /**
   * A tree session is opened and closed around building the root entry, even though the entry is
   * built from the root node held here.
   */
  public SVNReportEntry getRootEntry() {
    Session tree = this.session.getTree();

    SVNReportEntry rootEntry;
    try {
      rootEntry = nodeEntry(this.root, this.entryCache);
    } finally {
      tree.close();
    }

    return rootEntry;
  }

  public SVNReportEntry[] getChildren(SVNReportEntry entry) {
    // Only directory node entries have children; file and unversioned entries report an empty
    // array.
    if (!(entry instanceof NodeReportEntry)) {
      return new SVNReportEntry[0];
    } else {
      // A directory that was already listed returns its cached array without reporting a message
      // or opening a session.
      SVNReportEntry[] cached = (SVNReportEntry[]) this.childrenCache.get(entry);
      if (cached != null) {
        return cached;
      } else {
        NodeReportEntry directory = (NodeReportEntry) entry;
        this.logger.reportMessage("Querying remote state for " + directory.getState().getLabel());
        NodeInfo node = directory.getNode();
        ArrayList nodes = new ArrayList();
        Session view = this.session.getTree();

        try {
          // Collects the locations of versioned children and conflicts, so that unversioned paths
          // at the same location are not reported twice.
          Set nested = new NullSafeHashSet();
          Iterator nestedIterator = view.getChildren(node).iterator();

          while (nestedIterator.hasNext()) {
            NodeInfo child = (NodeInfo) nestedIterator.next();
            // Children without an entry are left out, as are hidden ones.
            if (!child.isHidden() && child.getEntry() != null) {
              nested.add(child.getLocation());
              nodes.add(nodeEntry(child, this.entryCache));
            }
          }

          nestedIterator = view.getConflicts(node).iterator();

          while (nestedIterator.hasNext()) {
            ConflictEntry conflict = (ConflictEntry) nestedIterator.next();
            // Conflicts without URL info are skipped and do not block an unversioned entry at the
            // same path.
            if (conflict.getUrlInfo() != null) {
              nested.add(conflict.getLocation());
              nodes.add(fileEntry(conflict, this.entryCache));
            }
          }

          nestedIterator = view.getUnversioned(node).iterator();

          while (nestedIterator.hasNext()) {
            PathEntry adminEntry = (PathEntry) nestedIterator.next();
            if (!nested.contains(adminEntry.getLocation())) {
              nodes.add(unversionedEntry(adminEntry, this.entryCache));
            }
          }
        } finally {
          view.close();
        }

        SVNReportEntry[] children = (SVNReportEntry[]) nodes.toArray(new SVNReportEntry[nodes.size()]);
        // The same array instance is returned on later calls, so callers share it.
        this.childrenCache.put(entry, children);
        return children;
      }
    }
  }

  public SVNReportEntry getDirectoryEntry(SVNReportEntry entry) {
    // Each entry is already its own directory entry, so it is returned unchanged.
    return entry;
  }

  /**
   * Returns null for any path whose entry has not yet been built through getRootEntry or
   * getChildren.
   */
  public SVNReportEntry findEntry(File file) {
    RepositoryPath repoPath = FileUtils.relativePath(this.session.getLocation().getFile(), file);
    RepoPath key = RepoPath.of(this.session.getLocation(), repoPath);
    return (SVNReportEntry) this.entryCache.get(key);
  }

  /**
   * The three helpers share one cache keyed by location, so a location first cached as one kind
   * makes the cast fail when looked up as another.
   */
  private static NodeReportEntry nodeEntry(NodeInfo node, Map cache) {
    RepoPath key = node.getLocation();
    NodeReportEntry entry = (NodeReportEntry) cache.get(key);
    if (entry == null) {
      entry = new NodeReportEntry(node);
      cache.put(key, entry);
    }

    return entry;
  }

  private static FileReportEntry fileEntry(ConflictEntry node, Map cache) {
    RepoPath key = node.getLocation();
    FileReportEntry entry = (FileReportEntry) cache.get(key);
    if (entry == null) {
      entry = new FileReportEntry(node);
      cache.put(key, entry);
    }

    return entry;
  }

  private static EntryReportEntry unversionedEntry(PathEntry node, Map cache) {
    RepoPath key = node.getLocation();
    EntryReportEntry entry = (EntryReportEntry) cache.get(key);
    if (entry == null) {
      entry = new EntryReportEntry(node.getEntry());
      cache.put(key, entry);
    }

    return entry;
  }

}
