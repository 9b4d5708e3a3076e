package talvatra;

/**
 * The "Source Path" column of move candidates: the path of the directory of the candidate's
 * source, empty when the move kept the directory.
 */
final class ValueColumn extends ComparingRenderer {
  public ValueColumn() {
    super(DetectMovesStrings.getSourcePathLabel());
  }

  @Override
  protected String toText(Object value) {
    final MoveCandidate candidate = (MoveCandidate)value;
    final RepoPath sourceParent = candidate.getSource().getParent(true);
    return CompareUtils.equalsNullSafe(sourceParent, candidate.getTarget().getParent(true)) || sourceParent == null
        ? null : sourceParent.getName();
  }
}
