/*
 * Handles drag and drop inside the repository browser tree. A dragged container path or a list of
 * revision nodes may land on a container that shares the source's topmost ancestor; the drop
 * becomes a copy or move through CopyOrMoveCommand.
 */
package talvatra;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.tree.TreePath;

final class TreeDropHandler implements ChangeFilter, TreePathFilter, TreeDropHandler2 {
  private final RepositoryBrowserModel model;

  /**
   * Null when the settings' executor is not valid, so no handler is installed.
   */
  public static TreeDropHandler create(final RepositoryBrowserModel model) {
    if (!model.getSettings().getExecutor().isValid()) {
      return null;
    }
    return new TreeDropHandler(model);
  }

  private TreeDropHandler(final RepositoryBrowserModel model) {
    this.model = Preconditions.checkNotNull(model);
  }

  /**
   * Only container nodes that have a parent are accepted; top-level nodes and other objects are
   * not.
   */
  public boolean accept(final TreePath o) {
    final ContainerNode item = nodeOf(o);
    if (item == null) {
      return false;
    } else {
      return item.getParentNode() != null;
    }
  }

  public int getOrder() {
    return 0;
  }

  /**
   * True only if each item is a revision node; an empty list is accepted.
   */
  public boolean acceptsAll(final List items, final Map objectTargets) {
    for (Object item : items) {
      if (!(item instanceof RevisionNode)) {
        return false;
      }
    }

    return true;
  }

  /**
   * The source must be a container node, and both paths must sit under the same top-level
   * container.
   */
  public boolean canDropOnPath(final TreePath sourcePath, final TreePath targetPath, boolean copy) {
    Object last = sourcePath.getLastPathComponent();
    if (!(last instanceof TreeNode4)) {
      return false;
    }
    if (!(((TreeNode4) last).getUserObject() instanceof ContainerNode)) {
      return false;
    }

    final ContainerNode target = nodeOf(targetPath);
    if (target == null) {
      return false;
    }

    final ContainerNode source = nodeOf(sourcePath);
    Preconditions.checkNotNull(source);

    final ContainerNode sourceTop = rootOf(source);
    final ContainerNode targetTop = rootOf(target);
    return targetTop == sourceTop;
  }

  /**
   * Each item must be a revision node that is not already a direct child of the target and that
   * shares the target's top-level container; an empty list passes once the target is a container.
   */
  public boolean canDropList(final List items, final TreePath targetPath, boolean copy) {
    final ContainerNode target = nodeOf(targetPath);
    if (target == null) {
      return false;
    }

    final ContainerNode targetTop = rootOf(target);

    for (Object item : items) {
      if (!(item instanceof RevisionNode)) {
        return false;
      }
      final RevisionNode revision = (RevisionNode) item;
      if (revision.getParentNode() == target) {
        return false;
      }

      final ContainerNode revTop = rootOf(revision.getParentNode());
      if (revTop != targetTop) {
        return false;
      }
    }

    return true;
  }

  public void drop(final TreePath sourcePath, final List sources, final TreePath targetPath, boolean copy,
                   final Point location) {
    Preconditions.checkNotNull(targetPath);
    List transfers = buildTransfers(sourcePath, sources);
    // A move (copy false) passes true for both flags; a copy passes false for both.
    CopyOrMoveCommand.execute(transfers, nodeOf(targetPath).getRepositoryEntry(), !copy, !copy,
        model.getSettings().getNotifier(), model);
  }

  /**
   * A dragged path gives one item built from its container entry with the flag true; otherwise
   * each revision node gives an item from its entry with the flag false.
   */
  private List buildTransfers(final TreePath sourcePath, final List sources) {
    if (sourcePath != null) {
      final ContainerNode item = nodeOf(sourcePath);
      Preconditions.checkNotNull(item);
      return Collections.singletonList(new SelectionItem(item.getRepositoryEntry(), true));
    } else {
      Preconditions.checkNotNull(sources);
      List result = new ArrayList(sources.size());
      for (Object source : sources) {
        Preconditions.checkArgument(source instanceof RevisionNode);
        RevisionNode revItem = (RevisionNode) source;
        result.add(new SelectionItem(revItem.getEntry(), false));
      }
      return result;
    }
  }

  /**
   * Climbs parent links until a node with no parent, which is its own root.
   */
  private ContainerNode rootOf(final ContainerNode source) {
    final ContainerNode parent = source.getParentNode();
    if (parent == null) {
      return source;
    } else {
      return rootOf(parent);
    }
  }

  /**
   * Null unless the last path element is a TreeNode4 whose user object is a ContainerNode.
   */
  private static ContainerNode nodeOf(TreePath o) {
    final Object last = o.getLastPathComponent();
    if (!(last instanceof TreeNode4)) {
      return null;
    }

    final Object userObject = ((TreeNode4) last).getUserObject();
    if (!(userObject instanceof ContainerNode)) {
      return null;
    }

    return (ContainerNode) userObject;
  }
}
