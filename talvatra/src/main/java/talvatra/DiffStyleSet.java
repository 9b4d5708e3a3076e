package talvatra;

import java.awt.Color;

/**
 * The styles of one side's compare document: each line belongs to its block, a {@link MergeNode}
 * (or a {@link MergeItem}) whose status (equal, added, removed, changed) picks the colour the line
 * is filled with, and the block's first and last lines get the block's markers. Blocks other than
 * equal ones are the changes; equal ones are hidden from the connector. The side places the
 * inner-line changes of its lines.
 */
public final class DiffStyleSet implements ResolverContext, RegionTargetFactory, OffsetResolver, HiddenBlockFilter, DiffSyntaxModel {
  private final ColorSettings colors;
  private final boolean left;
  private ResultsPanel painter;

  /**
   * @param left whether the document is the left side of the comparison
   */
  public DiffStyleSet(ColorSettings colors, boolean left) {
    this.colors = Preconditions.checkNotNull(colors);
    this.left = left;
  }

  public SyntaxModel getSyntaxModel() {
    return this;
  }

  /**
   * @return true for a block that is no change (equal), or no block at all
   */
  public boolean isUnchanged(Position2 position) {
    final NodeStatus status = statusOf(position);
    return status == null || status == NodeStatus.EQUAL;
  }

  public boolean isHidden(MergeNode block) {
    return isUnchanged(block);
  }

  public int getStart(InnerLineRange range) {
    return left ? range.leftStart() : range.rightStart();
  }

  public int getEnd(InnerLineRange range) {
    return left ? range.leftEnd() : range.rightEnd();
  }

  public ScrollTarget createTarget(TextRegion region) {
    return targetFor(region);
  }

  public SyntaxSpan spanFor(MergeContent content) {
    final Color color = getColor(content.getStatus());
    return color != null ? SyntaxSpan.of(color) : SyntaxSpan.create();
  }

  /**
   * Shows the region a third down the view, the caret on its first line.
   */
  public ScrollTarget targetFor(TextRegion region) {
    return new ScrollTarget(region, 0.3, null, 0, 0);
  }

  public SyntaxSpan getPaint(LineElement element) {
    final NodeStatus status = statusOf(element.getAttribute());
    final Color color = status != null ? getColor(status) : null;
    return color != null ? SyntaxSpan.of(color) : null;
  }

  public SyntaxSpan getLeftPaint(LineElement element, boolean atStart) {
    return atStart ? getPaint(element) : null;
  }

  public SyntaxSpan getRightPaint(LineElement element, boolean atEnd) {
    return atEnd ? getPaint(element) : null;
  }

  /**
   * Marks the changes inside a changed line (null for a line without them); one painter is
   * refilled for each line.
   */
  public TextPainter createPainter(LineElement element, SyntaxSpan left, SyntaxSpan right) {
    if (!(element instanceof DiffLine) || !((DiffLine)element).hasEntries()) {
      return null;
    }
    if (painter == null) {
      painter = new ResultsPanel(this.left);
    }
    painter.update((DiffLine)element, ((DiffLine)element).getEntries(), getPaint(element), null);
    return painter;
  }

  /**
   * @return the status of a block, null for anything else
   */
  private static NodeStatus statusOf(Object block) {
    if (block instanceof MergeNode) {
      return ((MergeNode)block).getContent().getStatus();
    }
    return block instanceof MergeItem ? ((MergeItem)block).getStatus() : null;
  }

  /**
   * @return null for equal blocks
   */
  private Color getColor(NodeStatus status) {
    if (status == NodeStatus.ADDED) {
      return colors.getTextColor();
    } else if (status == NodeStatus.ADDED_EQUAL_BASE) {
      return colors.getAddedEqualBase();
    } else if (status == NodeStatus.REMOVED) {
      return colors.getRemovedColor();
    } else if (status == NodeStatus.REMOVED_EQUAL_BASE) {
      return colors.getRemovedEqualBase();
    } else if (status == NodeStatus.CHANGED) {
      return colors.getChangedColor();
    } else if (status == NodeStatus.CHANGED_EQUAL_BASE) {
      return colors.getModifiedBackground();
    } else if (status == NodeStatus.CONFLICTED) {
      return colors instanceof MergeColorSource ? ((MergeColorSource)colors).getColor() : colors.getChangedColor();
    }
    return null;
  }
}
