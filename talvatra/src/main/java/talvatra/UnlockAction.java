/*
 * Registers the unlock command and drives it. resolveMode enables the command only when every
 * file's status passes the ignored and blocking sets from UnlockJob. execute asks for options on
 * the event thread, then runs an UnlockJob over the set's lock targets with the chosen break-locks
 * flag.
 */
package talvatra;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public final class UnlockAction implements CommandAction {
    public static void register(final CommandRegistry set) {
        set.registerCommand("unlock", new UnlockAction(), Messages2.toLabel("Unlock"), "Lock");
    }

    private UnlockAction() {
    }

    /**
     * An empty file list yields DEFAULT; the first failing file yields NO.
     */
    public CommandMode resolveMode(final StatusCache4 set) {
        final List files = set.getFiles();
        for (final Iterator iter = files.iterator(); iter.hasNext();) {
            final File file = (File) iter.next();
            final FileStatusInfo status = set.getStatus(file);
            if (!status.matches(UnlockJob.ignoredStatuses, UnlockJob.blockingStatuses)) {
                return CommandMode.NO;
            }
        }

        return CommandMode.DEFAULT;
    }

    public void execute(final StatusCache4 set, final SessionContext context, final FinishListener listener, final Project3 project, final Logger2 logger) {
        final ValueSource formatter = context.getOutput();

        // The panel is created through UnlockDialogFactory on the event dispatch thread;
        // cancelling it ends the command without a job.
        final UnlockOptionsPanel panel = (UnlockOptionsPanel) EdtChecks.callOnEdt(new UnlockDialogFactory(this));

        final boolean ok = Dialogs.confirm(panel, formatter);
        if (!ok) {
            return;
        }

        final boolean breakLocks = panel.isBreakLocks();

        final List lockTargets = set.needsLockProperty(context.getPathConverter());
        final UnlockJob job = new UnlockJob(
                lockTargets,
                breakLocks);

        context.execute(job, Messages.createJobTitle("Unlock", true));
    }

}
