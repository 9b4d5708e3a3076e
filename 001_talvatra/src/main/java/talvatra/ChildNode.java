package talvatra;

public final class ChildNode extends MergeItem {

  private ParentNode parent;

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
}
