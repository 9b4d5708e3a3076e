/*
 * Compares with a given revision number, or with the latest revision of the location when none was
 * given.
 */
package talvatra;

final class FixedRevisionCompare extends BaseCompareTask {
  final Long revision;

  FixedRevisionCompare(RepoPath path, StateListener fileComparatorFactory, boolean useBaseNotWorkingCopy, RevisionLocation revisionSpec, ProjectView projectView, WorkingCopyContext2 comparatorProvider, LabelProvider2 nodeKindName, Context taskContext, ProjectContext taskRunner, boolean swapSides, Long revision) {
    super(path, fileComparatorFactory, useBaseNotWorkingCopy, revisionSpec, projectView, comparatorProvider, nodeKindName, taskContext, taskRunner, swapSides);
    this.revision = revision;
  }

  @Override
  @lombok.SneakyThrows
  protected long resolveRevision(RevisionLocation revisionSpec, ClientFactory clientFactory) {
    // With revision 42 the compare uses 42; with null it opens the repository at the spec's
    // location and asks for its latest revision, for example 57.
    return revision != null ? revision.longValue() : clientFactory.createRepository(revisionSpec.getLocation(), true).getLatestRevision();
  }
}
