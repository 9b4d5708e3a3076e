package talvatra;

/**
 * One step of a previewed extended merge, as the merge preview hands it to the merge command in
 * its MergeTarget: a source path over a revision range, the target path it goes to (none for a
 * source that is only recorded), and for the first range of a row the copy source the target is
 * made from, whether the row is copy-related and whether its changes are merged.
 */
public final class MergeStep {
  private final PathRevision3 source;
  private final RepositoryPath target;
  private final RepositoryLocation copyFrom;
  private final boolean copyRelated;
  private final boolean merge;

  MergeStep(PathRevision3 source, RepositoryPath target, RepositoryLocation copyFrom, boolean copyRelated, boolean merge) {
    this.source = Preconditions.checkNotNull(source);
    this.target = target;
    this.copyFrom = copyFrom;
    this.copyRelated = copyRelated;
    this.merge = merge;
  }

  public String toString() {
    return source + " -> " + target + (copyFrom != null ? " (copy of " + copyFrom + ")" : "") + (copyRelated ? " copy-related" : "")
        + (merge ? " merged" : "");
  }
}
