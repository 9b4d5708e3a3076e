/*
 * Returns the node info behind a project directory or virtual directory; it returns null for null
 * input or for any other node type.
 */
package talvatra;

public final class NodeUtils {
  public static NodeInfo entryOf(ProjectNode projectNode) {
    if (projectNode == null) {
      return null;
    }

    if (projectNode instanceof ProjectDirectory) {
      return ((ProjectDirectory)projectNode).getEntry();
    }

    if (projectNode instanceof VirtualDirectory) {
      return ((VirtualDirectory)projectNode).getEntry();
    }

    return null;
  }
}
