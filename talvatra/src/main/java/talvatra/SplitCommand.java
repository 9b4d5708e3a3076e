/*
 * Runs two command tasks one after another with the same listeners and cancel flag, giving each
 * half of the progress range through SubProgress. If the first throws, the second never runs.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;

public final class SplitCommand implements CommandTask {

  private final CommandTask first;
  private final CommandTask second;

  public SplitCommand(final CommandTask first, final CommandTask second) {
    // Both tasks are required; null is rejected here rather than at execute.
    Preconditions.checkNotNull(first);
    Preconditions.checkNotNull(second);

    this.first = first;
    this.second = second;
  }

  public void execute(final ClientFactory enumeration,
                      final WorkingCopyListener listener,
                      final ScanListener2 filter,
                      final ExecutionSettings progressListener,
                      final CancelFlag2 cancelCheck) throws SVNException {
    first.execute(enumeration, listener, filter, SubProgress.create(progressListener, 0L, 2L), cancelCheck);
    second.execute(enumeration, listener, filter, SubProgress.create(progressListener, 1L, 2L), cancelCheck);
  }
}
