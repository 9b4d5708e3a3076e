/*
 * Uses a project node's name as its key, casting untyped arguments to ProjectNode.
 */
package talvatra;

public final class NodeNameExtractor implements KeyExtractor {
  public String nameOf(ProjectNode projectNode) {
    return projectNode.getName();
  }

  public String nameOf(Object projectNode) {
    return nameOf(((ProjectNode)projectNode));
  }
}
