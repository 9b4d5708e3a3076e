package talvatra;

public final class ChildNode extends MergeItem {

  private ParentNode parent;
  private DiffRange span;

  public ChildNode(TreeOwner owner, NodeStatus status) {
    super(owner, status);
  }

  /**
   * Null until setParent is called; ParentNode.setChildren does not fill it.
   */
  public ParentNode getParent() {
    return parent;
  }

  public void setParent(ParentNode parent) {
    this.parent = parent;
  }

  /**
   * @return the child of the other side of the same block, null without a parent
   */
  public ChildNode getCounterpart() {
    if (parent == null) {
      return null;
    }
    return parent.getLeftChild() == this ? parent.getRightChild() : parent.getLeftChild();
  }

  /**
   * @return the index of the document this child's lines are in: 0 for the left child of its
   * block, 1 for the right one (see {@link DiffCategory#getSource})
   */
  public int getDocumentIndex() {
    return parent != null && parent.getRightChild() == this ? 1 : 0;
  }

  /**
   * @return the range of the merge this child's block stands for, null for an equal block
   */
  public DiffRange getSpan() {
    return span;
  }

  public void setSpan(DiffRange span) {
    this.span = span;
  }
}
