package talvatra;

import java.awt.Color;

/**
 * The styles of a compare document: each line belongs to its block, a {@link MergeItem} whose
 * status (equal, added, removed, changed) picks the colour the line is filled with, and the block's
 * first and last lines get the block's markers. Blocks other than equal ones are the changes.
 */
public final class DiffStyleSet implements SyntaxStyles, SyntaxModel {
  private final ColorSettings colors;

  public DiffStyleSet(ColorSettings colors) {
    this.colors = (ColorSettings)Preconditions.checkNotNull(colors);
  }

  public SyntaxModel getSyntaxModel() {
    return this;
  }

  public boolean isStyled(Position2 position) {
    return position instanceof MergeItem && ((MergeItem)position).getStatus() != NodeStatus.EQUAL;
  }

  /**
   * Shows the region a third down the view, the caret on its first line.
   */
  public ScrollTarget targetFor(TextRegion region) {
    return new ScrollTarget(region, 0.3, null, 0, 0);
  }

  public SyntaxSpan getPaint(LineElement element) {
    final Object block = element.getAttribute();
    if (!(block instanceof MergeItem)) {
      return null;
    }
    final Color color = getColor(((MergeItem)block).getStatus());
    return color != null ? SyntaxSpan.of(color) : null;
  }

  public SyntaxSpan getLeftPaint(LineElement element, boolean atStart) {
    return atStart ? getPaint(element) : null;
  }

  public SyntaxSpan getRightPaint(LineElement element, boolean atEnd) {
    return atEnd ? getPaint(element) : null;
  }

  /**
   * Always null: the changes inside a line are not marked.
   */
  public TextPainter createPainter(LineElement element, SyntaxSpan left, SyntaxSpan right) {
    return null;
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
