package talvatra;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * One compare as a compare editor panel shows it: the titles of both sides, whether each side may
 * be edited, and their lines as two documents. Once {@link CompareLoader} has found the changed
 * blocks, each line of a document belongs to its block, a {@link ChildNode} with the block's status
 * that both documents share, and is painted in that status's colour.
 */
public final class CompareView {
  private final boolean leftEditable;
  private final boolean rightEditable;
  private final String leftTitle;
  private final String rightTitle;
  private final DiffStyleSet styles;
  private List leftLines = Collections.EMPTY_LIST;
  private List rightLines = Collections.EMPTY_LIST;
  private List blocks = Collections.EMPTY_LIST;
  private EditorDocument leftDocument;
  private EditorDocument rightDocument;

  public CompareView(boolean leftEditable, boolean rightEditable, String leftTitle, String rightTitle, ColorSettings colors) {
    this.leftEditable = leftEditable;
    this.rightEditable = rightEditable;
    this.leftTitle = leftTitle;
    this.rightTitle = rightTitle;
    this.styles = new DiffStyleSet(colors);
    setBlocks(Collections.EMPTY_LIST);
  }

  /**
   * Like {@link #setLines}, for a load the flag may cancel.
   *
   * @throws CancelledException if the flag is cancelled
   */
  public void setContents(List leftLines, List rightLines, CancelFlag2 cancelFlag) throws CancelledException {
    if (cancelFlag.isCancelled()) {
      throw new CancelledException();
    }
    setLines(leftLines, rightLines);
  }

  /**
   * Sets the lines of both sides (without line breaks); they show unmarked until the blocks are set.
   */
  public void setLines(List leftLines, List rightLines) {
    this.leftLines = (List)Preconditions.checkNotNull(leftLines);
    this.rightLines = (List)Preconditions.checkNotNull(rightLines);
    setBlocks(Collections.EMPTY_LIST);
  }

  public String getLeftTitle() {
    return leftTitle;
  }

  public String getRightTitle() {
    return rightTitle;
  }

  public boolean isLeftEditable() {
    return leftEditable;
  }

  public boolean isRightEditable() {
    return rightEditable;
  }

  List getLeftLines() {
    return leftLines;
  }

  List getRightLines() {
    return rightLines;
  }

  public EditorDocument getLeftDocument() {
    return leftDocument;
  }

  public EditorDocument getRightDocument() {
    return rightDocument;
  }

  /**
   * @return the changed blocks, in order, as {@link DiffBlock}s of line indexes
   */
  public List getBlocks() {
    return blocks;
  }

  /**
   * Builds both documents anew from the lines and the changed blocks (in order): the lines between
   * two blocks form an equal block, a block with lines on both sides is changed, one with lines on
   * the left only removed, on the right only added.
   */
  void setBlocks(List blocks) {
    final EditorDocument left = createDocument();
    final EditorDocument right = createDocument();
    int leftIndex = 0;
    int rightIndex = 0;
    for (Iterator i = blocks.iterator(); i.hasNext();) {
      final DiffBlock block = (DiffBlock)i.next();
      final ChildNode equal = new ChildNode(null, NodeStatus.EQUAL);
      leftIndex = append(left, leftLines, leftIndex, block.getStart1(), equal);
      rightIndex = append(right, rightLines, rightIndex, block.getStart2(), equal);

      final NodeStatus status = block.getLength1() == 0 ? NodeStatus.ADDED
          : block.getLength2() == 0 ? NodeStatus.REMOVED : NodeStatus.CHANGED;
      final ChildNode changed = new ChildNode(null, status);
      leftIndex = append(left, leftLines, leftIndex, block.getStart1() + block.getLength1(), changed);
      rightIndex = append(right, rightLines, rightIndex, block.getStart2() + block.getLength2(), changed);
    }
    final ChildNode equal = new ChildNode(null, NodeStatus.EQUAL);
    append(left, leftLines, leftIndex, leftLines.size(), equal);
    append(right, rightLines, rightIndex, rightLines.size(), equal);

    left.setModified(false);
    right.setModified(false);
    this.leftDocument = left;
    this.rightDocument = right;
    this.blocks = Collections.unmodifiableList(blocks);
  }

  private EditorDocument createDocument() {
    return new EditorDocument(styles, null, new HighlightSource(), EditorDefaults.DEFAULT_STYLE);
  }

  private static int append(EditorDocument document, List lines, int from, int to, ChildNode block) {
    for (int i = from; i < to; i++) {
      document.append((String)lines.get(i), block);
    }
    return Math.max(from, to);
  }
}
