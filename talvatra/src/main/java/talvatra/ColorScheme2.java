/*
 * Chooses the highlight paint for each diff line from its node status, and for the left and right
 * sides from the matching child node. Eight SyntaxSpan values are built once from four colors, and
 * the equal-base variants are made with Color.brighter(). The LineElement overloads cast to
 * DiffLine and forward to the typed methods. One ResultsPanel draws the inline spans; it is
 * created on first use and then reused.
 */
package talvatra;

import java.awt.Color;
import java.util.List;

public class ColorScheme2 implements LinePaintSource, SyntaxModel {

  private final DiffCategory category;
  private final SyntaxSpan addedPaint;
  private final SyntaxSpan addedEqualBasePaint;
  private final SyntaxSpan removedPaint;
  private final SyntaxSpan removedEqualBasePaint;
  private final SyntaxSpan changedPaint;
  private final SyntaxSpan changedEqualBasePaint;
  private final SyntaxSpan conflictPaint;

  private ResultsPanel resultsPanel;

  public ColorScheme2(
      DiffCategory category,
      Color changeColor,
      Color addColor,
      Color removeColor,
      Color conflictColor,
      boolean reversed
  ) {
    this.category = category;
    // With reversed false, added statuses paint with changeColor and removed ones with
    // removeColor, and reversed swaps those two colors. Changed statuses always use addColor and
    // conflicts always use conflictColor.
    this.addedPaint = reversed ? SyntaxSpan.of(removeColor) : SyntaxSpan.of(changeColor);
    this.addedEqualBasePaint = reversed ? SyntaxSpan.of(removeColor.brighter()) : SyntaxSpan.of(changeColor.brighter());
    this.removedPaint = reversed ? SyntaxSpan.of(changeColor) : SyntaxSpan.of(removeColor);
    this.removedEqualBasePaint = reversed ? SyntaxSpan.of(changeColor.brighter()) : SyntaxSpan.of(removeColor.brighter());
    this.changedPaint = SyntaxSpan.of(addColor);
    this.changedEqualBasePaint = SyntaxSpan.of(addColor.brighter());
    this.conflictPaint = SyntaxSpan.of(conflictColor);
  }

  /**
   * Returns null when the line has no spans. Otherwise the same ResultsPanel instance is updated
   * and returned on every call, so a painter returned earlier shows whichever line it was updated
   * with last.
   */
  public TextPainter createPainter(DiffLine node, SyntaxSpan left, SyntaxSpan right) {
    List spans = node.getSpans();
    if (spans == null || spans.isEmpty()) {
      return null;
    }
    if (resultsPanel == null) {
      resultsPanel = new ResultsPanel(category, this);
    }

    resultsPanel.update(node, spans, left, right);
    return resultsPanel;
  }

  public final SyntaxSpan getLeftPaint(DiffLine node, boolean forced) {
    if (!forced) {
      return null;
    }
    ChildNode left = NodeSides.left(node.getNode());
    // The left child's own status is used only when that child exists, is not EQUAL, has a
    // counterpart in its block, and SpanLocator.contains is false for it in its document's tree.
    // In every other case the paint follows the line's node status. getRightPaint does the same
    // with the right child.
    if (left == null
        || left.getStatus() == NodeStatus.EQUAL
        || left.getCounterpart() == null
        || SpanLocator.contains(left, getTree(left))
        ) {
      return this.getPaintForStatus(node.getNode().getStatus());
    } else {
      return getPaintForStatus(left.getStatus());
    }
  }

  public final SyntaxSpan getRightPaint(DiffLine node, boolean forced) {
    if (!forced) {
      return null;
    }
    ChildNode right = NodeSides.right(node.getNode());
    if (right == null
        || right.getStatus() == NodeStatus.EQUAL
        || right.getCounterpart() == null
        || SpanLocator.contains(right, getTree(right))
        ) {
      return this.getPaintForStatus(node.getNode().getStatus());
    } else {
      return getPaintForStatus(right.getStatus());
    }
  }

  public final SyntaxSpan getPaint(DiffLine node) {
    return node.isSkipped() ? null : getPaintForStatus(node.getNode().getStatus());
  }

  /**
   * NONE gives no paint, and any category other than the four compared here throws
   * UnexpectedStateException.
   */
  public SyntaxSpan getPaintForCategory(CategoryKind category) {
    if (category == DiffCategory.NONE) {
      return null;
    } else if (category == DiffCategory.CHANGED) {
      return changedPaint;
    } else if (category == DiffCategory.ADDED) {
      return addedPaint;
    } else if (category == DiffCategory.REMOVED) {
      return removedPaint;
    } else {
      throw new UnexpectedStateException();
    }
  }

  /**
   * EQUAL gives null, so equal lines stay unpainted, and a null status reaches the final throw.
   */
  public SyntaxSpan getPaintForStatus(NodeStatus status) {
    if (status == NodeStatus.CHANGED) {
      return changedPaint;
    } else if (status == NodeStatus.CHANGED_EQUAL_BASE) {
      return changedEqualBasePaint;
    } else if (status == NodeStatus.ADDED) {
      return addedPaint;
    } else if (status == NodeStatus.ADDED_EQUAL_BASE) {
      return addedEqualBasePaint;
    } else if (status == NodeStatus.REMOVED) {
      return removedPaint;
    } else if (status == NodeStatus.REMOVED_EQUAL_BASE) {
      return removedEqualBasePaint;
    } else if (status == NodeStatus.CONFLICTED) {
      return conflictPaint;
    } else if (status == NodeStatus.EQUAL) {
      return null;
    } else {
      throw new UnexpectedStateException();
    }
  }

  private LineTree getTree(ChildNode node) {
    // getDocumentIndex is 0 for a left child and 1 for a right child, so this picks the tree of
    // the document that holds the child's lines.
    return category.getSource(node.getDocumentIndex()).getTree();
  }

  public TextPainter createPainter(LineElement element, SyntaxSpan left, SyntaxSpan right) {
    // An element that is not a DiffLine fails the cast with ClassCastException.
    return this.createPainter((DiffLine) element, left, right);
  }

  public SyntaxSpan getRightPaint(LineElement element, boolean forced) {
    return this.getRightPaint((DiffLine) element, forced);
  }

  public SyntaxSpan getLeftPaint(LineElement element, boolean forced) {
    return this.getLeftPaint((DiffLine) element, forced);
  }

  public SyntaxSpan getPaint(LineElement element) {
    return this.getPaint((DiffLine) element);
  }
}
