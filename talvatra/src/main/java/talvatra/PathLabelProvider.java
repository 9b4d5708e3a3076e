/*
 * Renders a move row as the short name of its current target, under the target column heading.
 */
package talvatra;

final class PathLabelProvider extends ComparingRenderer {

  public PathLabelProvider() {
    super(DetectMovesStrings.getTargetLabel());
  }

  protected String labelOf(final MoveRow row) {
    return row.getCurrent().getTarget().getShortName();
  }

  @Override
  protected String toText(final Object row) {
    return labelOf((MoveRow) row);
  }
}
