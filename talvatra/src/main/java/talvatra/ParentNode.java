/*
 * Ties together the left and right child of one merge block. setChildren does not set the
 * children's parents, yet ChildNode.getCounterpart and getDocumentIndex read them, so each child
 * also needs setParent.
 */
package talvatra;

public final class ParentNode extends MergeItem {

  private ChildNode leftChild;
  private ChildNode rightChild;

  public ParentNode(TreeOwner owner, NodeStatus status) {
    super(owner, status);
  }

  public ChildNode getLeftChild() {
    return leftChild;
  }

  public ChildNode getRightChild() {
    return rightChild;
  }

  public void setChildren(ChildNode left, ChildNode right) {
    Preconditions.checkNotNull(left);
    Preconditions.checkNotNull(right);

    this.leftChild = left;
    this.rightChild = right;
  }
}
