package talvatra;

/**
 * Makes the steps of a previewed extended merge from the preview's rows.
 */
final class MergeEntryFactory {
  private MergeEntryFactory() {
  }

  /** A source range that has no target: it is only recorded as merged. */
  static MergeStep create(PathRevision3 source) {
    return new MergeStep(source, null, null, false, false);
  }

  /** A further range of a row, going to the row's target. */
  static MergeStep create(PathRevision3 source, RepositoryPath target) {
    return new MergeStep(source, target, null, false, false);
  }

  /** The first range of a row, with the row's copy source and flags. */
  static MergeStep create(PathRevision3 source, RepositoryPath target, RepositoryLocation copyFrom, boolean copyRelated, boolean merge) {
    return new MergeStep(source, target, copyFrom, copyRelated, merge);
  }
}
