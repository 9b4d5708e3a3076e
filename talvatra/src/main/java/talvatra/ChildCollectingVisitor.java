/*
 * Records the nodes through which the walk reaches one target node in a non-DEEP visit. visitNode
 * throws a VisitAbortException when the target arrives in any mode other than DEEP. The three
 * overridden node setters catch it: first in the target's own call, which rethrows it, then in the
 * enclosing node's call, which records that enclosing node and lets the walk continue.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

class ChildCollectingVisitor extends AbstractNodeVisitor {

  /**
   * Holds one entry per abort caught at the second level, in walk order, so a node that reaches
   * the target twice appears twice.
   */
  private final List collected;
  private final Persistable rootNode;

  ChildCollectingVisitor(Persistable rootNode) {
    super(Persistable.DEFAULT_CONTEXT);

    collected = new ArrayList();
    this.rootNode = rootNode;
  }

  @Override
  protected void visitNode(Persistable node, VisitMode visitMode) {
    if (node == rootNode && visitMode != StandardModes.DEEP) {
      throw sneakyThrow(new VisitAbortException());
    }
  }

  @Override
  public void setNodeWith(String key, Persistable node, VisitMode visitMode) {
    try {
      if (false) {
        // the abort exception is thrown undeclared; this lets the catch clause below compile
        throw (VisitAbortException) null;
      }
      super.setNodeWith(key, node, visitMode);
    } catch (VisitAbortException e) {
      // A fresh exception starts with 2: the first catch takes it to 1 and rethrows, and the next
      // catch up takes it to 0 and records its own node.
      if (e.countDownAndCheck()) {
        throw sneakyThrow(e);
      } else {
        collected.add(node);
      }
    }
  }

  @Override
  public void setNode(String key, Persistable node) {
    try {
      if (false) {
        throw (VisitAbortException) null;
      }
      super.setNodeWith(key, node, StandardModes.DEEP);
    } catch (VisitAbortException e) {
      if (e.countDownAndCheck()) {
        throw sneakyThrow(e);
      } else {
        collected.add(node);
      }
    }
  }

  @Override
  public void setNodeShallow(String key, Persistable node) {
    try {
      if (false) {
        throw (VisitAbortException) null;
      }
      super.setNodeWith(key, node, StandardModes.SHALLOW);
    } catch (VisitAbortException e) {
      if (e.countDownAndCheck()) {
        throw sneakyThrow(e);
      } else {
        collected.add(node);
      }
    }
  }

  public Persistable[] toArray() {
    Persistable[] array = new Persistable[collected.size()];
    collected.toArray(array);

    return array;
  }

  // throws a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
