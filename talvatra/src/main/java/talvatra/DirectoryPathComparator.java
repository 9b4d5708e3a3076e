/*
 * Orders queued directories by String.compareTo on their absolute paths, so a path sorts before
 * every longer path it prefixes.
 */
package talvatra;

import java.util.Comparator;

import org.tmatesoft.svn.core.wc.ext.ISVNStatusScannerQueue.QueuedDirectory;

final class DirectoryPathComparator implements Comparator {

	public int comparePaths(final QueuedDirectory o1, final QueuedDirectory o2) {
		final String a = o1.getDirectory().getAbsolutePath();
		final String b = o2.getDirectory().getAbsolutePath();
		return a.compareTo(b);
	}

	/**
	 * Casts both arguments, so anything other than a QueuedDirectory throws ClassCastException.
	 */
	public int compare(final Object first, final Object second) {
		return comparePaths((QueuedDirectory) first, (QueuedDirectory) second);
	}

}
