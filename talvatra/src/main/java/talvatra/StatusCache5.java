/*
 * Receives scanned statuses per location, optionally marked recursive, and flushes them on demand.
 */
package talvatra;

import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;

public interface StatusCache5 {

	boolean accepts(RepoPath location);

	void putStatus(RepoPath location, SVNStatusEx status, boolean recursive);

	void putStatus(RepoPath location, SVNStatusEx status);

	void flush();
}
