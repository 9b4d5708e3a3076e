/*
 * Static lookups and collections over a tree of NodeInfo nodes reached through a Session, plus
 * helpers that climb parent links. findChildByKey descends depth-first from a root, using
 * relativeTo to cut off subtrees the key is outside of. findPropertyNode finds the key's parent
 * node that way and then scans that node's conflict entries for an exact path match. The ...InRoot
 * variants first pick a root from a NodeList by location. The list helpers map nodes to locations,
 * svn entries or sorted keys.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Static helpers for finding and collecting tree nodes. Each method that opens a Session
 * releases it in a finally block.
 */
public final class TreeUtil {

  public static NodeInfo findNodeByPath(NodeInfo root, RepoPath repoPath) {
    // When the root's location does not contain the path, null is returned without opening a
    // session.
    if (!root.getLocation().contains(repoPath, true)) {
      return null;
    }
    return findNodeByKey(root, repoPath.getRepositoryPath());
  }

  public static NodeInfo findNodeInRoot(NodeList roots, RepoPath repoPath) {
    // No root for the path's location means null without any search.
    RootNode root = roots.findByLocation(repoPath);
    if (root == null) {
      return null;
    }

    return findNodeByKey(root, repoPath.getRepositoryPath());
  }

  public static NodeInfo findNodeByKey(NodeInfo root, RepositoryPath key) {
    Session session = root.getRoot().getTree();
    try {
      // The root itself matches when the key equals its path; otherwise the first match in
      // depth-first child order is returned.
      return findChildByKey(root, key, session);
    } finally {
      session.release();
    }
  }

  public static ConflictEntry findPathNode(NodeInfo root, RepoPath repoPath) {
    // A path without a parent is the root itself, which no file entry stands for.
    if (!root.getLocation().contains(repoPath, true) || repoPath.getRepositoryPath().getParentPath() == null) {
      return null;
    }
    return findPathNodeByKey(root, repoPath.getRepositoryPath());
  }


  public static ConflictEntry findPathNodeInRoot(NodeList roots, RepoPath repoPath) {
    RootNode root = roots.findByLocation(repoPath);
    if (root == null) {
      return null;
    }

    return findPathNodeByKey(root, repoPath.getRepositoryPath());
  }

  public static ConflictEntry findPathNodeByKey(NodeInfo root, RepositoryPath key) {
    Session session = root.getRoot().getTree();
    try {
      return findPropertyNode(root, key, session);
    } finally {
      session.release();
    }
  }

  /**
   * andNode picks the search. TRUE finds only a tree node and FALSE only a conflict entry. null
   * tries a tree node first and falls back to a conflict entry, for example when findChildByKey
   * finds no node for the key.
   */
  public static VersionedNode findNodeOrPath(NodeInfo root, RepoPath path, Boolean andNode) {
    Session session = root.getRoot().getTree();
    try {
      if (andNode != null) {
        if (andNode.booleanValue()) {
          return findNodeByKey(root, path.getRepositoryPath());
        }
        return findPathNodeByKey(root, path.getRepositoryPath());
      }
      NodeInfo node = findChildByKey(root, path.getRepositoryPath(), session);
      if (node != null) {
        return node;
      }
      return findPathNodeByKey(root, path.getRepositoryPath());
    } finally {
      session.release();
    }
  }

  public static VersionedNode findNodeOrPathInRoot(NodeList roots, RepoPath repoPath, Boolean andNode) {
    RootNode root = roots.findByLocation(repoPath);
    if (root == null) {
      return null;
    }
    return findNodeOrPath(root, repoPath, andNode);
  }

  public static String keyToName(RepositoryPath key) {
    // The first character is dropped, so "/trunk" becomes "trunk"; the path string must not be
    // empty or substring throws.
    return key.getPathString().substring(1);
  }

  /**
   * Each node's own location, not its parent's, is gathered; the locations are then sorted and
   * converted through sortedNodes, and duplicates are kept.
   */
  public static List collectParents(Collection vnodes) {
    List keys = new ArrayList();
    for (Iterator iterator = vnodes.iterator(); iterator.hasNext();) {
      VersionedNode vNode = (VersionedNode) iterator.next();
      keys.add(vNode.getLocation());
    }
    return sortedNodes(keys);
  }

  /**
   * Every element must be a ConflictEntry or the cast fails. Statuses are compared by identity,
   * and the returned set holds each entry once.
   */
  public static Set filterByKind(Collection vNodes, NodeStatus3 kind) {
    Set filtered = new HashSet();
    for (Iterator iterator = vNodes.iterator(); iterator.hasNext();) {
      ConflictEntry entry = (ConflictEntry) iterator.next();
      if (entry.getWorkingStatus() == kind) {
        filtered.add(entry);
      }
    }
    return filtered;
  }

  /**
   * Adds root, its direct children and its conflict entries to keys. With buildKeys true it
   * recurses into each child, so the whole subtree and every node's entries are added. Because
   * keys is a Set, a child added both here and as the next recursion's root appears once. The
   * caller owns the session and must release it.
   */
  public static void collectDescendants(NodeInfo root, Set keys, boolean buildKeys, Session session) {
    keys.add(root);
    keys.addAll(session.getChildren(root));
    keys.addAll(session.getConflictEntries(root));
    if (buildKeys) {

      for (Iterator it = session.getChildren(root).iterator(); it.hasNext();) {
        collectDescendants((NodeInfo) it.next(), keys, buildKeys, session);
      }
    }
  }

  /**
   * Only descendants of node that report a tree conflict are collected, never node itself; the
   * session comes from the given root.
   */
  public static Set collectReachable(RootNode root, NodeInfo node) {
    Session session = root.getTree();
    try {

      HashSet result = new HashSet();
      collectChildren(result, node, session);
      return result;
    } finally {
      session.release();
    }
  }

  private static void collectChildren(Set keys, NodeInfo node, Session session) {
    for (Iterator iterator = session.getChildren(node).iterator(); iterator.hasNext();) {
      NodeInfo child = (NodeInfo) iterator.next();
      if (child.hasTreeConflict()) {
        keys.add(child);
      }
      // The recursion runs into every child whether it is conflicted or not, so conflicted nodes
      // below clean ones are still found.
      collectChildren(keys, child, session);
    }
  }

  private static boolean isRoot(NodeInfo node) {
    return node.getParent() == null;
  }

  private static NodeInfo findChildByKey(NodeInfo root, RepositoryPath key, Session session) {
    // key relative to this node; null if the key is outside of it
    RepositoryPath newKey = key.relativeTo(root.getLocation().getRepositoryPath());
    if (newKey == null) {
      return null;
    }
    // An empty relative key means the key names this node.
    if (newKey.isEmpty()) {
      return root;
    }
    // Each child is tried with the full key. A child whose path the key lies outside of returns
    // null at once from relativeTo, so only the matching branch is searched in depth.
    for (Iterator iterator = session.getChildren(root).iterator(); iterator.hasNext();) {
      NodeInfo child = (NodeInfo) iterator.next();

      NodeInfo result = findChildByKey(child, key, session);
      if (result != null) {
        return result;
      }
    }
    return null;
  }

  private static ConflictEntry findPropertyNode(NodeInfo root, RepositoryPath key, Session session) {
    // The entry is found through its parent path: first that node is located, then its conflict
    // entries are compared by full repository path.
    RepositoryPath frameKey = key.getParentPath();
    Preconditions.assertNotNull(frameKey);
    NodeInfo frameNode = findChildByKey(root, frameKey, session);
    if (frameNode == null) {
      return null;
    }
    for (Iterator iterator = session.getConflictEntries(frameNode).iterator(); iterator.hasNext();) {
      ConflictEntry entry = (ConflictEntry) iterator.next();
      if (entry.getLocation().getRepositoryPath().equals(key)) {
        return entry;
      }
    }
    return null;
  }

  public static NodeInfo findFirstVersioned(VersionedNode vNode) {
    // The walk starts from an entry's parent or a node's anchor and climbs until isVersionedNode
    // holds. It stops at the root at the latest, since a node without a parent always counts as
    // versioned.
    NodeInfo current = vNode.isEntry() ?
        vNode.asEntry().getParent() :
        vNode.getAnchorNode();

    // go upward to the first versioned
    while (!isVersionedNode(current)) {
      current = current.getParent();
    }
    return current;
  }

  public static boolean isVersionedNode(NodeInfo node) {
    return isRoot(node) || node.hasTreeConflict();
  }

  public static NodeInfo commonAncestor(VersionedNode entryA, VersionedNode entryB) {
    // Each argument is lifted to a NodeInfo, either itself or its parent. Then the one with the
    // longer path string moves up a level, the second one on a tie, until both are the same object
    // or either runs out. For /a/b/c and /a/d, a climbs to /a/b, b (tie at length 4) climbs to /a,
    // and a then climbs to /a.
    VersionedNode a = entryA instanceof NodeInfo ? entryA : entryA.getParent();
    VersionedNode b = entryB instanceof NodeInfo ? entryB : entryB.getParent();

    while (a != b && a != null && b != null) {
      if (a.getLocation().getPathString().length() > b.getLocation().getPathString().length()) {
        a = a.getParent();
      } else {
        b = b.getParent();
      }
    }
    if (a == null || b == null) {
      return null;
    }
    Preconditions.assertTrue(a == b);
    return (NodeInfo) a;
  }

  public static NodeInfo commonAncestorOf(Collection entries) {
    NodeInfo ancestor = null;
    // The entries are folded through commonAncestor, starting from the first one lifted to a
    // NodeInfo. The result is null as soon as two have no shared ancestor, and also for an empty
    // collection.
    for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
      VersionedNode entry = (VersionedNode) iterator.next();
      if (ancestor == null) {
        ancestor = entry instanceof NodeInfo ? (NodeInfo) entry : entry.getParent();
      } else {
        ancestor = commonAncestor(entry, ancestor);
      }

      if (ancestor == null) {
        return null;
      }
    }
    return ancestor;
  }

  public static RepoPath commonPath(Collection entries) {
    if (entries.isEmpty()) {
      return null;
    }
    // The result is the shared ancestor's location, or null when no ancestor is shared.
    NodeInfo ancestor = commonAncestorOf(entries);
    return ancestor != null ? ancestor.getLocation() : null;
  }

  public static List collectKeys(Collection vNodes) {
    List keys = new ArrayList();
    for (Iterator iterator = vNodes.iterator(); iterator.hasNext();) {
      VersionedNode vNode = (VersionedNode) iterator.next();
      // Each node is mapped through toSvnEntry, keeping input order.
      keys.add(vNode.toSvnEntry());
    }
    return keys;
  }

  public static List collectPaths(Collection vNodes) {
    List paths = new ArrayList();
    for (Iterator iterator = vNodes.iterator(); iterator.hasNext();) {
      VersionedNode vNode = (VersionedNode) iterator.next();
      paths.add(vNode.getLocation());
    }
    return paths;
  }

  public static List sortedNodes(Collection rPaths) {
    // A copy is sorted with PathComparator, leaving the caller's collection unchanged, and each
    // path is then converted with toKey in sorted order.
    List paths = new ArrayList(rPaths);
    Collections.sort(paths, PathComparator.INSTANCE);
    List keys = new ArrayList();
    for (Iterator iterator = paths.iterator(); iterator.hasNext();) {
      RepoPath rPath = (RepoPath) iterator.next();
      keys.add(rPath.toKey());
    }

    return keys;
  }

}
