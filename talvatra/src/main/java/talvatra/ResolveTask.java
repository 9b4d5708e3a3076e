/*
 * Selection handler that maps each selected change to the repository path of its node.
 */
package talvatra;

class ResolveTask extends SelectionHandler2<LabeledChange> {
  final ResolveAction3 parent;

  ResolveTask(ResolveAction3 parent, WorkingCopy workingCopy, ProjectView filter) {
    super(workingCopy, filter);
    this.parent = parent;
  }

  protected RepoPath toPath(LabeledChange change) {
    return change.getNode().getLocation();
  }
}
