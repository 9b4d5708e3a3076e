/*
 * Cancellation signal thrown to end an SVNKit log run early.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNCancelException;

final class TransactionCancelledException extends SVNCancelException {
}
