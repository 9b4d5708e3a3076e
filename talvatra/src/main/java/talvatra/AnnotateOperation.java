/*
 * Command that logs an annotate request for a working-copy path, finds the end revision for that
 * path, turns the path into a repository URL and hands everything to AnnotateRunner.annotate.
 */
package talvatra;

import java.util.Set;

final class AnnotateOperation implements SimpleCommand {
  /**
   * AnnotateCommand matches each selected file's status against these added states to decide
   * whether the command is available.
   */
  public static final Set IGNORED_ENTRIES = NodeStatus3.addedStates;

  private final RepoPath target;
  private final RevisionRange2 revisionSource;
  private final boolean displayAllRevisions;
  private final boolean force;
  private final LogActionContext context;
  private final ValueSource owner;

  public AnnotateOperation(RepoPath target, RevisionRange2 revisionSource, boolean displayAllRevisions, boolean force, LogActionContext context, ValueSource owner) {
    this.target = target;
    this.revisionSource = revisionSource;
    this.displayAllRevisions = displayAllRevisions;
    this.force = force;
    this.context = context;
    // A null owner fails at construction rather than later during execution.
    this.owner = Preconditions.checkNotNull(owner);
  }

  /**
   * SneakyThrows lets checked exceptions from the called methods propagate without being declared.
   */
  @lombok.SneakyThrows
  public void execute(ClientFactory clientFactory, ExecutionSettings settings, CancelFlag2 cancelFlag) {
    LOG.info("Annotate " + target + "(displayAllRevisions=" + displayAllRevisions + ";force=" + force + ")");

    // The result may be null, which is why the location is built with ofNullable.
    Long endRevision = LogCommand.getNonHeadRevision(clientFactory, target);
    AnnotateRunner.annotate(RevisionLocation.ofNullable(WorkingCopyUtils.requireUrlOf(target), endRevision), revisionSource, displayAllRevisions, force, clientFactory, context, cancelFlag, owner);
  }
}
