/*
 * Walks a tree of Persistable nodes by acting as a StateWriter. The scalar setters and
 * setCollection discard their data, while the node setters call visitNode and, in DEEP mode, call
 * node.accept(this), so the node writes its own children back into this visitor. Subclasses choose
 * what happens at each node by implementing visitNode.
 */
package talvatra;

import java.util.Collection;
import java.util.Iterator;

public abstract class AbstractNodeVisitor extends AbstractWriter implements StateWriter {

  protected abstract void visitNode(Persistable node, VisitMode visitMode);

  protected AbstractNodeVisitor(ConfigContext context) {
    super(context);
  }

  public void setBoolean(String key, Boolean value) {
  }

  public void setBoolean(String key, boolean value) {
  }

  public void setInteger(String key, Integer value) {
  }

  public void setInteger(String key, int value) {
  }

  public void setLong(String key, Long value) {
  }

  public void setLong(String key, long value) {
  }

  public void setString(String key, String value) {
  }

  /**
   * Each element must be a Persistable; it is visited DEEP with an empty key, and a null
   * collection is skipped.
   */
  public void visitCollection(String key, Collection value) {
    if (value == null) {
      return;
    }

    for (Iterator it = value.iterator(); it.hasNext();) {
      setNodeWith("", (Persistable) it.next(), StandardModes.DEEP);
    }
  }

  public void setCollection(String key, Collection values) {
  }

  public void setNode(String key, Persistable value) {
    if (value == null) {
      return;
    }

    this.visitNode(value, StandardModes.DEEP);
    value.accept(this);
  }

  public void setNodeShallow(String key, Persistable node) {
    if (node == null) {
      return;
    }

    visitNode(node, StandardModes.SHALLOW);
  }

  public void setNodeWith(String key, Persistable node, VisitMode visitMode) {
    if (node == null) {
      return;
    }

    visitNode(node, visitMode);
    if (visitMode == StandardModes.DEEP) {
      node.accept(this);
    }
  }
}
