/*
 * Close confirmer that, when the window closes unmodified, runs a ResolveOperation marking the one
 * file resolved with the MERGED choice. It always returns true, so closing is never blocked.
 */
package talvatra;

import java.util.Collections;

import org.tmatesoft.svn.core.wc.SVNConflictChoice;

final class MarkResolvedCallback implements ConflictCloseConfirmer {
  private final CommandContext callbacks;
  private final RepoPath file;

  public MarkResolvedCallback(CommandContext callbacks, RepoPath file) {
    this.callbacks = callbacks;
    this.file = file;
  }

  public boolean confirmClose(boolean modified, final ValueSource source) {
    if (!modified) {
      CommandJob.run(callbacks,
          new ResolveOperation(Collections.singletonList(file), SvnDepth2.DEFAULT, SVNConflictChoice.MERGED, source),
          Messages.get("Mark Resolved"));
    }

    return true;
  }
}
