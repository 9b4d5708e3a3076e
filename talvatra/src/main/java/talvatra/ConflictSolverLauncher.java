/*
 * Runnable that shows ConflictChoicePanel for one path with its merged, base, theirs and mine
 * files. If the user confirms, it queues a ResolveOperation through the owning solver's eventBus,
 * using the chosen resolution; a cancel does nothing.
 */
package talvatra;

import java.util.Collections;

class ConflictSolverLauncher implements Runnable {
  final boolean binaryConflict;
  final RepoPath baseFile;
  final RepoPath mineFile;
  final RepoPath theirsFile;
  final RepoPath mergedFile;
  final RepoPath wrkFile;
  final ConflictSolver owner;

  ConflictSolverLauncher(ConflictSolver owner, boolean binaryConflict, RepoPath mergedFile, RepoPath baseFile, RepoPath theirsFile, RepoPath mineFile, RepoPath wrkFile) {
    this.owner = owner;
    this.binaryConflict = binaryConflict;
    this.baseFile = baseFile;
    this.mineFile = mineFile;
    this.theirsFile = theirsFile;
    this.mergedFile = mergedFile;
    this.wrkFile = wrkFile;
  }

  public void run() {
    final ConflictChoicePanel dlg = new ConflictChoicePanel();
    dlg.setFiles(this.binaryConflict, this.mergedFile, this.baseFile, this.theirsFile, this.mineFile);
    if (!Dialogs.confirm(dlg, this.owner.options)) {
      return;
    }

    // Only wrkFile, the original path, is resolved; the other four files are used only for display
    // in the panel.
    final CommandTask commandTask = new ResolveOperation(Collections.singletonList(this.wrkFile), SvnDepth2.DEFAULT, dlg.getChoice(), this.owner.options);
    this.owner.eventBus.execute(commandTask, Messages.get("Mark Resolved"));
  }
}
