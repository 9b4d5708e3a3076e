/*
 * Holds the working copy roots, whose locations may not overlap, and finds the root covering a
 * location or file by scanning the roots in list order and returning the first match.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class NodeList implements Iterable<RootNode> {

  private final List nodes;

  public static NodeList of(List nodes) {
    return new NodeList(nodes);
  }

  public static NodeList ofSingle(RootNode node) {
    return new NodeList(Collections.singletonList(node));
  }

  /**
   * Checks every ordered pair with RepoPath.intersect and fails through Preconditions if any two
   * distinct roots overlap; the same instance listed twice passes, and the caller's list is kept
   * without a copy.
   */
  private NodeList(List nodes) {
    for (Iterator i1 = nodes.iterator(); i1.hasNext();) {
      RootNode node1 = (RootNode) i1.next();
      for (Iterator i2 = nodes.iterator(); i2.hasNext();) {
        RootNode node2 = (RootNode) i2.next();
        if (node1 == node2) continue;
        Preconditions.checkArgument(RepoPath.intersect(node1.getLocation(), node2.getLocation()) == null);
      }
    }
    this.nodes = nodes;
  }

  /**
   * The returned iterator cannot remove elements.
   */
  public Iterator iterator() {
    return Collections.unmodifiableList(nodes).iterator();
  }

  /**
   * The first root, or null for an empty list.
   */
  public RootNode getRoot() {
    return nodes.isEmpty() ? null : (RootNode) nodes.get(0);
  }

  public RootNode findByLocation(RepoPath location) {
    for (Iterator i = nodes.iterator(); i.hasNext();) {
      RootNode node = (RootNode) i.next();
      if (RepoPath.intersect(location, node.getLocation()) != null) return node;
    }
    return null;
  }

  public RootNode findByPath(File file) {
    for (Iterator i = nodes.iterator(); i.hasNext();) {
      RootNode node = (RootNode) i.next();
      if (FileUtils.relativePath(node.getLocation().getFile(), file) != null) return node;
    }
    return null;
  }

  public Session getSubtree(RepoPath repoPath) {
    // Throws NullPointerException when no root intersects repoPath.
    return findByLocation(repoPath).getTree();
  }

  /**
   * Builds a new list on each call, in root order.
   */
  public List getLocations() {
    List locations = new ArrayList();
    for (Iterator iterator = nodes.iterator(); iterator.hasNext();) {
      RootNode node = (RootNode) iterator.next();
      locations.add(node.getLocation());
    }
    return locations;
  }

}
