/*
 * Log handler that stops a log run at the first entry whose message is null. It first sets the
 * shared ValueHolder to TRUE, then throws SVNCancelException, which the caller must catch.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNCancelException;

final class CancelOnUnknownCallback implements LogEntryHandler {
    final ValueHolder flag;

    CancelOnUnknownCallback(ValueHolder flag) {
        this.flag = flag;
    }

    public void onEvent(SVNLogEntry2 logEntry) throws SVNCancelException {
        if (logEntry.getMessage() == null) {
            this.flag.setValue(Boolean.TRUE);
            throw new SVNCancelException();
        }
    }
}
