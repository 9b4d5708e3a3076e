/*
 * Holds the command's arguments so RevisionGraphCommand can build its config dialog through
 * EdtChecks.callOnEdt.
 */
package talvatra;

class RevisionGraphStateFactory implements EdtCallable {

  final RevisionGraphCommand owner;
  final Project3 progress;
  final FixedRevisionLocation revision;
  final RepositoryLocation range;
  final boolean rangeOnly;
  final TagBranchLayout graph;

  RevisionGraphStateFactory(RevisionGraphCommand owner, Project3 progress, FixedRevisionLocation revision,
      RepositoryLocation range, boolean rangeOnly, TagBranchLayout graph) {
    this.owner = owner;
    this.progress = progress;
    this.revision = revision;
    this.range = range;
    this.rangeOnly = rangeOnly;
    this.graph = graph;
  }

  public RevisionGraphConfigDialog call() {
    // The dialog's flag is whether a progress controller was supplied. range holds the repository
    // root, rangeOnly holds the directories-only flag, and graph holds the layout.
    RevisionGraphConfigDialog dialog = new RevisionGraphConfigDialog(progress != null);
    dialog.setInput(revision.getLocation(), range, rangeOnly, graph);
    return dialog;
  }
}
