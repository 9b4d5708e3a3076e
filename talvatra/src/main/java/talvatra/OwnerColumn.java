package talvatra;

/**
 * The "Source" column of move candidates: the name of the candidate's source, empty when the move
 * kept the name.
 */
final class OwnerColumn extends ComparingRenderer {
  public OwnerColumn() {
    super(DetectMovesStrings.getSourceLabel());
  }

  @Override
  protected String toText(Object value) {
    final MoveCandidate candidate = (MoveCandidate)value;
    final String sourceName = candidate.getSource().getShortName();
    return CompareUtils.equalsNullSafe(sourceName, candidate.getTarget().getShortName()) ? null : sourceName;
  }
}
