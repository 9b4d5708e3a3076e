/*
 * Classifies a TransactionRevision by comparing its revision number with the revisions a working
 * copy records for the paths it touches. setMergeInfo takes every reachable node of the working
 * copy's roots, with its revision. refresh then indexes the revisions in which files under those
 * nodes were deleted. getStatus maps each file of a revision to a node, resolves the revision for
 * that path, and caches the result. Because setMergeInfo clears the deletion index, refresh has to
 * run after it.
 */
package talvatra;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.tmatesoft.svn.core.internal.wc.admin.SVNEntry;

final class MergeEligibilityChecker implements StatusSource {

  /**
   * Maps a source RepoPath to the revision resolveRevision found for it; getStatus and
   * resolveRevision both write to it.
   */
  private final Map revisionCache;
  /**
   * Maps a source RepoPath to the revision numbers of deletions under it; refresh builds it and
   * resolveRevision's fallback reads it.
   */
  private final MultiValueMap mergeIndex;
  /**
   * Keyed by TransactionRevision; holds the range check's result, where true means PRESENT.
   */
  private final Map eligibilityByNode;

  private final TransactionStore nodeExistence;
  private final WorkingCopyIndex pathFilter;
  /**
   * Maps every root and reachable node of the working copy to its revision or to null.
   */
  private final Map mergeSourceMap;
  private final boolean checkMergeInfo;

  /**
   * Holds, per TransactionRevision, the node-to-files map from buildIndex. An empty map marks a
   * revision that could not be fully mapped, so it is not built again.
   */
  private final Map nodeIndexes;
  private WorkingCopy mergeInfoRoot;
  private boolean defaultEligible;

  public MergeEligibilityChecker(TransactionStore nodeExistence, WorkingCopyIndex pathFilter, boolean checkMergeInfo) {
    this.nodeExistence = nodeExistence;
    this.pathFilter = pathFilter;

    this.revisionCache = new HashMap();
    this.mergeIndex = new MultiValueMap();
    this.eligibilityByNode = new HashMap();
    this.mergeSourceMap = new HashMap();
    this.nodeIndexes = new HashMap();
    this.checkMergeInfo = checkMergeInfo;
  }

  /**
   * Keeps mergeSourceMap, so it indexes against the sources of the latest setMergeInfo. Without a
   * merge-info root it only clears. It indexes DELETED files only.
   */
  public synchronized void refresh(List revisions) {
    revisionCache.clear();
    eligibilityByNode.clear();
    mergeIndex.clear();
    nodeIndexes.clear();

    if (mergeInfoRoot == null) {
      return;
    }

    for (Iterator revisionIt = revisions.iterator(); revisionIt.hasNext();) {
      TransactionRevision revision = (TransactionRevision) revisionIt.next();
      for (Iterator fileIt = revision.getFiles().iterator(); fileIt.hasNext();) {
        TransactionFile file = (TransactionFile) fileIt.next();
        if (file.getAction() != ChangeAction2.DELETED) {
          continue;
        }

        // The first node in the map's iteration order whose location yields a relative path takes
        // the entry.
        for (Iterator nodeIt = mergeSourceMap.keySet().iterator(); nodeIt.hasNext();) {
          NodeInfo node = (NodeInfo) nodeIt.next();
          RepositoryLocation location = node.getUrlInfo();
          if (location == null) {
            continue;
          }

          RepositoryPath relPath = file.getUrl().relativeTo(location);
          if (relPath == null) {
            continue;
          }

          RepoPath source = RepoPath.of(node.getRepoPath(), relPath);
          mergeIndex.addValue(source, new Long(revision.getRevisionNumber()));
          break;
        }
      }
    }
  }

  /**
   * Decides in this order. Disabled checking gives KNOWN. A revision with no full index gets KNOWN
   * or UNKNOWN from nodeExistence. defaultEligible gives PRESENT. Otherwise the cached or freshly
   * computed range check gives PRESENT or MANAGED.
   */
  public synchronized WorkingCopyStatus getStatus(TransactionRevision revision) {
    if (!checkMergeInfo) {
      return WorkingCopyStatus.KNOWN;
    }

    MultiValueMap index = lookupIndex(revision);
    if (index == null) {
      return nodeExistence.isKnown(revision.getUrl(), revision.getRevisionNumber())
          ? WorkingCopyStatus.KNOWN
          : WorkingCopyStatus.UNKNOWN;
    }

    if (defaultEligible) {
      return WorkingCopyStatus.PRESENT;
    }

    // lookup cache first
    Boolean eligible = (Boolean) eligibilityByNode.get(revision);
    if (eligible != null) {
      return eligible.booleanValue() ? WorkingCopyStatus.PRESENT : WorkingCopyStatus.MANAGED;
    }

    boolean inEligibleRange = true;
    for (Iterator nodeIt = index.keySet().iterator(); nodeIt.hasNext();) {
      NodeInfo node = (NodeInfo) nodeIt.next();
      RepositoryLocation location = node.getUrlInfo();
      if (location == null) {
        inEligibleRange = false;
        break;
      }

      // The loop goes on after a failing file, so the revision for every path is resolved and
      // cached.
      for (Iterator fileIt = index.getValues(node).iterator(); fileIt.hasNext();) {
        TransactionFile file = (TransactionFile) fileIt.next();

        RepositoryPath relPath = file.getUrl().relativeTo(location);
        Preconditions.checkNotNull(relPath);
        RepoPath source = RepoPath.of(node.getRepoPath(), relPath);

        Long mergeRevision = (Long) revisionCache.get(source);
        if (mergeRevision == null) {
          mergeRevision = resolveRevision(mergeIndex, revisionCache, node, source);
          revisionCache.put(source, mergeRevision);
        }

        if (mergeRevision == null) {
          continue;
        }

        // For example, a resolved revision of 120 with revision number 125 gives MANAGED, while
        // 118 stays PRESENT unless another file fails.
        if (revision.getRevisionNumber() > mergeRevision.longValue()) {
          inEligibleRange = false;
        }
      }
    }

    eligibilityByNode.put(revision, inEligibleRange);
    return inEligibleRange ? WorkingCopyStatus.PRESENT : WorkingCopyStatus.MANAGED;
  }

  /**
   * True when no URL filter is set, when a filter URL contains the revision's URL, or when every
   * file of the revision falls under some merge source; the last case fills nodeIndexes.
   */
  public synchronized boolean isEligible(TransactionRevision revision) {
    Set urls = pathFilter.getUrls();
    if (urls.isEmpty()) {
      return true;
    }

    for (Iterator it = urls.iterator(); it.hasNext();) {
      RepositoryLocation location = (RepositoryLocation) it.next();
      if (location.contains(revision.getUrl())) {
        return true;
      }
    }

    return lookupIndex(revision) != null;
  }

  public synchronized void setMergeInfo(WorkingCopy root, Boolean defaultEligible) {
    this.revisionCache.clear();
    this.mergeIndex.clear();
    this.eligibilityByNode.clear();
    this.mergeSourceMap.clear();
    this.nodeIndexes.clear();

    mergeInfoRoot = root;
    // A null argument keeps the previous setting.
    this.defaultEligible = defaultEligible != null ? defaultEligible.booleanValue() : this.defaultEligible;

    if (root != null) {
      collectMergeSources(root, mergeSourceMap);
    }
  }

  private MultiValueMap lookupIndex(TransactionRevision revision) {
    MultiValueMap index = (MultiValueMap) nodeIndexes.get(revision);
    if (index == null) {
      index = buildIndex(revision, mergeSourceMap);
      if (index == null) {
        index = new MultiValueMap();
      }
      nodeIndexes.put(revision, index);
    }

    return !index.isEmpty() ? index : null;
  }

  private static void collectMergeSources(WorkingCopy wc, Map mergeSourceMap) {
    for (Iterator it = wc.getNodes().iterator(); it.hasNext();) {
      RootNode root = (RootNode) it.next();
      Session tree = root.getTree();
      try {
        // Roots, and nodes whose revision is -1, are stored with null, which buildIndex treats as
        // no upper bound.
        mergeSourceMap.put(root, null);
        for (Iterator nodeIt = TreeUtil.collectReachable(root, root).iterator(); nodeIt.hasNext();) {
          NodeInfo node = (NodeInfo) nodeIt.next();

          Long revision = node.getRevision();
          if (revision != null && revision.longValue() == -1) {
            revision = null;
          }

          mergeSourceMap.put(node, revision);
        }
      } finally {
        tree.close();
      }
    }
  }

  /**
   * Each file goes to the first node in iteration order whose location contains the file's URL and
   * whose revision is null or not below the revision number. For example, a node at revision 100
   * matches revision 100 but not 105. A single unmatched file makes the whole result null.
   */
  private static MultiValueMap buildIndex(TransactionRevision revision, Map mergeSources) {
    MultiValueMap index = new MultiValueMap();

    for (Iterator it = revision.getFiles().iterator(); it.hasNext();) {
      TransactionFile file = (TransactionFile) it.next();
      long revisionNumber = revision.getRevisionNumber();

      boolean found = false;
      for (Iterator nodeIt = mergeSources.keySet().iterator(); nodeIt.hasNext();) {
        NodeInfo node = (NodeInfo) nodeIt.next();
        RepositoryLocation location = node.getUrlInfo();
        if (location == null) {
          continue;
        }

        Long mergeRevision = (Long) mergeSources.get(node);
        if (mergeRevision != null && mergeRevision.longValue() < revisionNumber) {
          continue;
        }

        if (location.contains(file.getUrl())) {
          index.addValue(node, file);
          found = true;
          break;
        }
      }

      if (!found) {
        return null;
      }
    }

    return index;
  }

  /**
   * Finds the deepest versioned match for source in the node's tree. It returns null if the match
   * is unloaded or has no revision, and the match's revision if the match is the source itself or
   * anything other than its parent. When the match is the parent, it checks a conflicting child,
   * then a deleted entry with the source's name, and otherwise returns the match's revision.
   */
  private static Long resolveRevision(MultiValueMap index, Map revisionCache, NodeInfo node, RepoPath source) {
    Session tree = node.getRoot().getTree();
    try {
      NodeInfo mergeSource = findMergeSource(tree, node, RepoPath.relativeTo(source, node.getRepoPath()));
      if (!mergeSource.isLoaded() || mergeSource.getRevision() == null) {
        return null;
      }

      RepoPath mergeSourcePath = mergeSource.getRepoPath();
      if (mergeSourcePath.equals(source)) {
        return mergeSource.getRevision();
      } else if (!mergeSourcePath.equals(source.getParent(false))) {
        return mergeSource.getRevision();
      }

      // otherwise search the conflicts and entries of the merge source
      for (Iterator conflictIt = tree.conflicts(mergeSource).iterator(); conflictIt.hasNext();) {
        ConflictEntry tce = (ConflictEntry) conflictIt.next();

        if (tce.getName().equals(source.getRelativePath())) {
          if (tce.getWorkingStatus() != null && tce.getWorkingStatus() == NodeStatus3.conflict) {
            if (tce.getRevision() != null) {
              return tce.getRevision();
            }
          }
        }
      }

      for (Iterator it = tree.entryRefs(mergeSource).iterator(); it.hasNext();) {
        PathEntry entry = (PathEntry) it.next();

        if (entry.getPath().getName().equals(source.getRelativePath())) {
          SVNEntry svnEntry = entry.getEntry();
          if (svnEntry.isDeleted()) {
            long eligibleRevision = svnEntry.getRevision();
            if (eligibleRevision != -1) {
              return new Long(eligibleRevision);
            }

            /*
             * Otherwise take the highest recorded revision above the merge source's revision.
             */
            Long eligible = null;

            // For example, a match at revision 100 with recorded deletions 95, 103 and 110 skips
            // 95 and returns 110; with no deletion above 100 it returns null.
            long revision = mergeSource.getRevision().longValue();
            for (Iterator deleteIt = index.getValues(source).iterator(); deleteIt.hasNext();) {
              Long deleteRevision = (Long) deleteIt.next();
              if (deleteRevision <= revision) {
                continue;
              }

              if (eligible == null || deleteRevision > eligible) {
                eligible = deleteRevision;
              }

              revisionCache.put(source, eligible);
            }

            return eligible;
          }
        }
      }
      return mergeSource.getRevision();
    } finally {
      tree.close();
    }
  }

  /**
   * Descends one child per step and skips children that are unversioned, of kind null or NONE,
   * without a revision, or switched. When no child matches, it returns the current node, so the
   * result is the deepest match reached.
   */
  private static NodeInfo findMergeSource(Session tree, NodeInfo node, RepositoryPath relativePath) {
    if (relativePath.isEmpty()) {
      return node;
    }

    RepositoryPath parentPath = relativePath.getParent();
    for (Iterator childIt = tree.children(node).iterator(); childIt.hasNext();) {
      NodeInfo child = (NodeInfo) childIt.next();

      NodeKind2 kind = child.getNodeKind();
      if (kind == null || !kind.isVersioned() || kind == NodeKind2.NONE
          || child.getRevision() == null || child.isSwitched()) {
        continue;
      }

      if (child.getName().equals(parentPath.getName())) {
        return findMergeSource(tree, child, relativePath.rebase(parentPath));
      }
    }

    return node;
  }
}
