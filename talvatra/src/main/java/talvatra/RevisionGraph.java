/*
 * Holds the nodes of a revision graph, indexed three ways so that branch tips and the state of a
 * location at a given revision can be looked up. nodesByRevision maps each node's revision key to
 * its node and serves to find parents and duplicates. nodesByPath keeps, for each repository path,
 * its nodes sorted by ascending revision. reachability maps a path, and those of its ancestors
 * that the target path accepts, to the paths registered beneath them. The constructor seeds all
 * three maps with the root, and addRevision keeps them in step for every later node.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class RevisionGraph {
  /**
   * Decides how far up the parent chain updateReachability registers each path.
   */
  private final RepositoryLocation targetPath;
  private final Map nodesByPath = new HashMap();
  private final MultiValueMap reachability = new MultiValueMap();
  private final Map nodesByRevision = new HashMap();
  private final RevisionGraphNode root;

  public RevisionGraph(LogRevision2 root, RepositoryLocation rootLocation, RepositoryLocation targetPath) {
    this.targetPath = targetPath;
    this.root = new RevisionGraphNode(root, rootLocation, null, null, false);
    nodesByRevision.put(this.root.getRevision(), this.root);

    List rootPaths = new ArrayList();
    rootPaths.add(this.root);
    nodesByPath.put(rootLocation.getPath(), rootPaths);
    updateReachability(rootLocation.getPath());
  }

  public RevisionGraphNode getRoot() {
    return root;
  }

  /**
   * The last list element is the newest node, because every add re-sorts the list; a path whose
   * newest node is deleted contributes nothing. The order of the result follows HashMap iteration.
   */
  public Collection getVisibleRevisions() {
    List result = new ArrayList();
    for (Iterator i = nodesByPath.keySet().iterator(); i.hasNext();) {
      RepositoryPath path = (RepositoryPath) i.next();
      List paths = (List) nodesByPath.get(path);
      RevisionGraphNode lastNode = (RevisionGraphNode) paths.get(paths.size() - 1);
      if (!lastNode.isDeleted()) {
        result.add(lastNode.getRevision());
      }
    }
    return result;
  }

  /**
   * For each path reachable from the location, scans from newest to oldest and stops at the first
   * node at or below the revision. Example: nodes at 10, 20 (deleted) and 30 give nothing for 25
   * and give 10 for 15. A path with no node at or below the revision also gives nothing.
   */
  public List getRevisionsAt(RepositoryLocation location, long revision) {
    List result = new ArrayList();
    Set paths = reachability.getValues(location.getPath());
    for (Iterator i = paths.iterator(); i.hasNext();) {
      RepositoryPath path = (RepositoryPath) i.next();
      List nodes = (List) nodesByPath.get(path);
      for (int j = nodes.size() - 1; j >= 0; j--) {
        RevisionGraphNode node = (RevisionGraphNode) nodes.get(j);
        if (node.getLogEntry().getRevision() > revision) {
          continue;
        }
        if (!node.isDeleted()) {
          result.add(node.getRevision());
        }
        break;
      }
    }
    return result;
  }

  /**
   * Places a revision into the graph.
   */
  public void addRevision(LogRevision2 r, RepositoryLocation pathUrl, FixedRevisionLocation parent, FixedRevisionLocation origin, boolean dead) {
    RevisionGraphNode parentNode = (RevisionGraphNode) nodesByRevision.get(parent);
    RevisionGraphNode node = new RevisionGraphNode(r, pathUrl, origin, parentNode, dead);
    RevisionGraphNode collision = (RevisionGraphNode) nodesByRevision.get(node.getRevision());
    // A dead node replaces an existing node with the same revision key under that node's own
    // parent; a live duplicate is ignored, as long as the existing node is not deleted.
    if (collision != null) {
      if (dead) {
        // the dead node replaces the existing one below the same parent
        parentNode = collision.getParent();
        parentNode.removeChild(collision);
        node = new RevisionGraphNode(r, pathUrl, origin, parentNode, dead);
      } else {
        Checks.checkState(!collision.isDeleted());
        return;
      }
    }

    nodesByRevision.put(node.getRevision(), node);

    parentNode.addChild(node);
    RepositoryPath path = pathUrl.getPath();
    List paths = (List) nodesByPath.get(path);
    if (paths == null) {
      paths = new ArrayList();
      nodesByPath.put(path, paths);
    }
    // A deletion cannot be the first node recorded for a path.
    if (paths.isEmpty() && dead) {
      throw new UnexpectedStateException(node.getRevision().toString());
    }
    if (collision != null) {
      paths.remove(collision);
    }
    paths.add(node);
    // Re-sorting keeps the ascending order that getVisibleRevisions and getRevisionsAt rely on.
    RevisionNodeComparator.sort(paths);
    updateReachability(path);
  }

  private void updateReachability(RepositoryPath path) {
    RepositoryPath idealTargetPath = targetPath.getPath();
    RepositoryPath current = path;
    // registers the path under itself and each of its parents accepted by the target path
    while (current != null && idealTargetPath.contains(current)) {
      reachability.addValue(current, path);
      current = current.getParent();
    }
  }
}
