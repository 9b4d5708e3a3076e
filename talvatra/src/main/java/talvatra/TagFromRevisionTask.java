/*
 * Makes a tag or branch by a repository-side copy of the path's URL, at the revision chosen in the
 * dialog, to the target URL, in one commit with the given message.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNCommitInfo;

final class TagFromRevisionTask extends AbstractAddTagOperation {
  private final RepositoryLocation sourceRevision;
  private final Long headRevision;
  
  public TagFromRevisionTask(RepositoryLocation sourceRevision, RepoPath path, Long headRevision, String message, boolean replace, boolean switchToBranch, boolean branch) {
    super(sourceRevision, path, message, replace, switchToBranch, branch);
    this.sourceRevision = sourceRevision;
    this.headRevision = headRevision;
  }

  @Override
  protected String describe() {
    // Adds no extra text to the operation description, unlike the working-copy variant.
    return "";
  }

  @Override
  @lombok.SneakyThrows
  protected String describeSource(RepoPath path) {
    // Checked exceptions from requireUrlOf are rethrown undeclared by @SneakyThrows.
    return PathFormatter2.INSTANCE.format(WorkingCopyUtils.requireUrlOf(path));
  }

  @Override
  @lombok.SneakyThrows
  protected SVNCommitInfo commitSource(RepoPath path, ClientFactory clientFactory, String message, WorkingCopyListener listener, ExecutionSettings settings, CancelFlag2 cancel) {
    // In SVNKit's doCopy, the false, true, true arguments mean: copy rather than move, create
    // missing parents, and fail when the destination exists. No revision properties are passed.
    return clientFactory.createCopyClient(listener.createEventHandler(settings, cancel)).doCopy(CopySourceUtils.copySourceOf(WorkingCopyUtils.requireUrlOf(path), RevisionSpec.toSvnRevision(headRevision)), sourceRevision.toSvnUrl(), false, true, true, message, null);
  }
}
