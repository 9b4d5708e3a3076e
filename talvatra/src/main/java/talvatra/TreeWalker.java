package talvatra;

import java.util.List;

/**
 * Lists the child directories of a working-copy node, each time under a session of its own that
 * the node source opens and this walker closes again.
 */
final class TreeWalker {
  private final NodeSource source;

  public TreeWalker(NodeSource source) {
    this.source = Preconditions.checkNotNull(source);
  }

  public List getChildren(NodeInfo parent) {
    final Session session = source.getTree();
    try {
      return session.childNodes(parent);
    } finally {
      session.close();
    }
  }
}
