package talvatra;

public class ChildCollector2 {

  private final Persistable root;

  public ChildCollector2(Persistable root) {
    Preconditions.checkNotNull(root);

    this.root = root;
  }

  /**
   * Walks the whole tree from root and returns the nodes ChildCollectingVisitor recorded. An abort
   * that escapes the traversal yields an empty array.
   */
  public Persistable[] getChildren(Persistable node) {
    Preconditions.checkNotNull(node);

    try {
      if (false) {
        // the abort exception is thrown undeclared; this lets the catch clause below compile
        throw (VisitAbortException) null;
      }
      ChildCollectingVisitor visitor = new ChildCollectingVisitor(node);

      root.accept(visitor);

      return visitor.toArray();
    } catch (VisitAbortException e) {
      return new Persistable[0];
    }
  }
}
