/*
 * Tree node holding one transaction revision, which both the constructor and the setter pass
 * through a not-null check.
 */
package talvatra;

public final class RevisionTreeNode extends EntryNode {
  private TransactionRevision node;

  public RevisionTreeNode(TransactionRevision node) {
    this.node = Preconditions.checkNotNull(node);
  }

  public TransactionRevision getNode() {
    return node;
  }

  public void setNode(TransactionRevision node) {
    this.node = Preconditions.checkNotNull(node);
  }
}
