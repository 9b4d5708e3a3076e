package talvatra;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * One compare as a compare editor panel shows it: the titles of both sides, whether each side may
 * be edited, and their lines as two documents. Once {@link CompareLoader} has found the changed
 * blocks, each line of a document (a {@link DiffLine}) belongs to its block, a {@link MergeNode}
 * linked to the same block on the other side, and is painted in the colour of the block's status.
 */
public final class CompareView {
  private final boolean leftEditable;
  private final boolean rightEditable;
  private final String leftTitle;
  private final String rightTitle;
  private final DiffStyleSet leftStyles;
  private final DiffStyleSet rightStyles;
  private List leftLines = Collections.EMPTY_LIST;
  private List rightLines = Collections.EMPTY_LIST;
  private List blocks = Collections.EMPTY_LIST;
  private boolean wordChanges;
  private EditorDocument leftDocument;
  private EditorDocument rightDocument;

  public CompareView(boolean leftEditable, boolean rightEditable, String leftTitle, String rightTitle, ColorSettings colors) {
    this.leftEditable = leftEditable;
    this.rightEditable = rightEditable;
    this.leftTitle = leftTitle;
    this.rightTitle = rightTitle;
    this.leftStyles = new DiffStyleSet(colors, true);
    this.rightStyles = new DiffStyleSet(colors, false);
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
    this.leftLines = Preconditions.checkNotNull(leftLines);
    this.rightLines = Preconditions.checkNotNull(rightLines);
    setBlocks(Collections.EMPTY_LIST);
  }

  /**
   * Sets the lines of both sides and their changed blocks at once. When the documents already hold
   * as many lines (the lines were read from them), their lines only move to the new blocks, so the
   * documents keep their edits, undo history and saved state.
   */
  void setLines(List leftLines, List rightLines, List blocks) {
    this.leftLines = Preconditions.checkNotNull(leftLines);
    this.rightLines = Preconditions.checkNotNull(rightLines);
    final boolean restyle = leftDocument != null && rightDocument != null
        && leftDocument.getLineTree().getLineCount() == leftLines.size() && rightDocument.getLineTree().getLineCount() == rightLines.size();
    build(blocks, restyle);
  }

  /**
   * @param words whether the changes inside changed lines are found word by word instead of
   *              character by character
   */
  void setWordChanges(boolean words) {
    this.wordChanges = words;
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
   * the left only removed, on the right only added. Each block stands on both sides, as a
   * {@link MergeNode} of each side linked to its counterpart; the lines of a changed block with
   * as many lines on both sides hold their inner-line changes.
   */
  void setBlocks(List blocks) {
    build(blocks, false);
  }

  /**
   * @param restyle whether the lines of the present documents move to the blocks, instead of new
   *                documents being built
   */
  private void build(List blocks, boolean restyle) {
    final EditorDocument left = restyle ? leftDocument : createDocument(leftStyles);
    final EditorDocument right = restyle ? rightDocument : createDocument(rightStyles);
    final MergeGroup group = new MergeGroup();
    int leftIndex = 0;
    int rightIndex = 0;
    for (Iterator i = blocks.iterator(); i.hasNext();) {
      final DiffBlock block = (DiffBlock)i.next();
      append(left, right, group, leftIndex, block.getStart1(), rightIndex, block.getStart2(), NodeStatus.EQUAL);

      final NodeStatus status = block.getLength1() == 0 ? NodeStatus.ADDED
          : block.getLength2() == 0 ? NodeStatus.REMOVED : NodeStatus.CHANGED;
      leftIndex = block.getStart1() + block.getLength1();
      rightIndex = block.getStart2() + block.getLength2();
      append(left, right, group, block.getStart1(), leftIndex, block.getStart2(), rightIndex, status);
    }
    append(left, right, group, leftIndex, leftLines.size(), rightIndex, rightLines.size(), NodeStatus.EQUAL);

    if (!restyle) {
      left.setModified(false);
      right.setModified(false);
    }
    this.leftDocument = left;
    this.rightDocument = right;
    this.blocks = Collections.unmodifiableList(blocks);
  }

  /**
   * A line typed into an empty document belongs to a block of its own, an equal one without side or
   * counterpart, until the sides are compared again.
   */
  /**
   * @return the line at the index moved to the block, when the document already has it; else the
   * line added at its end
   */
  private static DiffLine line(EditorDocument document, List lines, int index, MergeNode block) {
    if (index < document.getLineTree().getLineCount()) {
      final DiffLine line = (DiffLine)document.getLineTree().getLine(index);
      line.setBlock(block);
      return line;
    }
    return document.appendLine((String)lines.get(index), block);
  }

  private static EditorDocument createDocument(DiffStyleSet styles) {
    return new EditorDocument(styles, null, new HighlightSource(), new MergeNode(null, new MergeContent(NodeStatus.EQUAL, null)));
  }

  /**
   * Adds the block of the left lines leftFrom..leftTo (exclusive) and the right lines
   * rightFrom..rightTo; an equal block without lines is left out.
   */
  private void append(EditorDocument left, EditorDocument right, MergeGroup group, int leftFrom, int leftTo, int rightFrom, int rightTo, NodeStatus status) {
    if (status == NodeStatus.EQUAL && leftFrom >= leftTo && rightFrom >= rightTo) {
      return;
    }
    final MergeContent content = new MergeContent(status, new ChangeRange(leftFrom, leftTo - 1, rightFrom, rightTo - 1, true));
    final MergeNode leftBlock = new MergeNode(group.getFirstChild(), content);
    final MergeNode rightBlock = new MergeNode(group.getSecondChild(), content);
    leftBlock.setCounterpart(rightBlock);
    final boolean inner = status == NodeStatus.CHANGED && leftTo - leftFrom == rightTo - rightFrom;
    for (int i = 0; leftFrom + i < leftTo || rightFrom + i < rightTo; i++) {
      final DiffLine leftLine = leftFrom + i < leftTo ? line(left, leftLines, leftFrom + i, leftBlock) : null;
      final DiffLine rightLine = rightFrom + i < rightTo ? line(right, rightLines, rightFrom + i, rightBlock) : null;
      final List ranges = inner ? CompareLoader.innerRanges((String)leftLines.get(leftFrom + i), (String)rightLines.get(rightFrom + i), wordChanges) : null;
      if (leftLine != null) {
        leftLine.setEntries(ranges);
      }
      if (rightLine != null) {
        rightLine.setEntries(ranges);
      }
    }
  }

}
