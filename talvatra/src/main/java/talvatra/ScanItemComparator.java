/*
 * Raw Comparator over ScanItems that delegates to a typed comparison; path ties break on the
 * directory flag, then the external flag, and the hidden flag never affects order.
 */
package talvatra;

import java.util.Comparator;

/**
 * Orders by path first. For equal paths, a directory sorts before a non-directory.
 */
public final class ScanItemComparator implements Comparator {

	private static final PathComparator pathOrder = PathComparator.INSTANCE;

	public int compareItems(ScanItem scanItem1, ScanItem scanItem2) {

		int rcmp = pathOrder.comparePaths(scanItem1.getPath(), scanItem2.getPath());
		if (rcmp != 0) {
			return rcmp;
		}

		if (scanItem1.isDirectory()) {
			return scanItem2.isDirectory() ? 0 : -1;
		}

		if (scanItem2.isDirectory()) {
			return 1;
		}

		// For equal paths and two non-directories, the non-external item sorts first.
		if (!scanItem1.isExternal()) {
			return scanItem2.isExternal() ? -1 : 0;
		}

		if (!scanItem2.isExternal()) {
			return 1;
		}

		return 0;
	}

	/**
	 * Anything not a ScanItem throws ClassCastException.
	 */
	public int compare(Object a, Object b) {
		return compareItems(
			(ScanItem) a, (ScanItem) b);
	}
}
