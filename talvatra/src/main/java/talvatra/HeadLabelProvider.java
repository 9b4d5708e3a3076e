/*
 * Renders a move row as the name of the parent of its current target, under the target-path column
 * heading.
 */
package talvatra;

final class HeadLabelProvider extends ComparingRenderer {

  public HeadLabelProvider() {
    super(DetectMovesStrings.getTargetPathLabel());
  }

  protected String headLabelOf(final MoveRow row) {
    return row.getCurrent().getTarget().getParent(true).getName();
  }

  @Override
  protected String toText(final Object value) {
    return headLabelOf((MoveRow) value);
  }
}
