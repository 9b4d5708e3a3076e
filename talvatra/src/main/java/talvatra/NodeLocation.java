/*
 * Stores a repository location as a base plus a relative path, so a child directly below its
 * parent shares the parent's base; resolve rebuilds the full location by appending the path.
 */
package talvatra;

final class NodeLocation {
  private final RepositoryLocation node;
  private final RepositoryPath path;

  // Stores the location relative to the parent's base when it lies directly below it.
  public static NodeLocation derive(NodeLocation parent, RepositoryLocation location) {
    if (parent == null) {
      return new NodeLocation(location);
    }
    // For example, a parent resolving to /trunk and a location /trunk/src keep the parent's base
    // with path src, while /branches/x starts a new base with an empty path.
    if (!parent.resolve().equals(location.getParent())) {
      return new NodeLocation(location);
    }
    return new NodeLocation(parent.node, RepositoryPath.concat(parent.path, location.getName()));
  }

  private NodeLocation(RepositoryLocation location) {
    this(location, RepositoryPath.EMPTY);
  }

  private NodeLocation(RepositoryLocation node, RepositoryPath path) {
    this.node = node;
    this.path = path;
  }

  public RepositoryLocation resolve() {
    return this.node.append(this.path);
  }
}
