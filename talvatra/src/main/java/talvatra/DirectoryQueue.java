/*
 * Keeps directories waiting for a status scan in three lists and hands them out in order: priority
 * first, then normal, then pending. Each directory is classed against the repository root that the
 * PathProvider reports when the directory is added. Directories at or below that root go to
 * normal, directories above it go to priority, and all others go to pending. When the reported
 * root differs from the one seen at the previous add, every queued directory is sorted by path and
 * classed again against the new root.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.wc.ext.ISVNStatusScannerQueue;
import org.tmatesoft.svn.core.wc.ext.ISVNStatusScannerQueue.QueuedDirectory;

final class DirectoryQueue implements ISVNStatusScannerQueue {

	private final PathProvider handler;
	private final LinkedList priorityQueue;
	private final LinkedList normalQueue;
	private final LinkedList pendingQueue;
	private final StatusEntryFactory pathTree;
	/**
	 * Root reported at the previous add; it starts null, so a missing provider or a null root
	 * keeps taking the fast path below.
	 */
	private RepoPath lastRoot;

	public DirectoryQueue(final PathProvider handler, final StatusEntryFactory pathTree) {
		this.handler = handler;
		this.pathTree = pathTree;
		priorityQueue = new LinkedList();
		normalQueue = new LinkedList();
		pendingQueue = new LinkedList();
	}

	public void add(final File directory, final boolean recurse, final SVNDepth depth) {
		final QueuedDirectory value = new QueuedDirectory(directory, recurse, depth);

		final RepoPath currentRoot = handler != null ? handler.getPath() : null;
		// With the same root, entries already queued keep their class and only the new entry is
		// placed.
		if (CompareUtils.equalsNullSafe(currentRoot, lastRoot)) {
			enqueueByRoot(currentRoot, value);
			return;
		}

		// The new entry joins the combined list so it is sorted along with the rest. The lists are
		// cleared before refilling so that no entry is held twice.
		pendingQueue.add(value);
		final List combined = new ArrayList();
		combined.addAll(priorityQueue);
		combined.addAll(normalQueue);
		combined.addAll(pendingQueue);
		Collections.sort(combined, new DirectoryPathComparator());

		priorityQueue.clear();
		normalQueue.clear();
		pendingQueue.clear();

		for (final Iterator it = combined.iterator(); it.hasNext();) {
			enqueueByRoot(currentRoot, (QueuedDirectory) it.next());
		}

		lastRoot = currentRoot;
	}

	/**
	 * Returns null once all three lists are empty.
	 */
	public QueuedDirectory removeFirst() {
		if (!priorityQueue.isEmpty()) {
			return (QueuedDirectory) priorityQueue.removeFirst();
		}
		if (!normalQueue.isEmpty()) {
			return (QueuedDirectory) normalQueue.removeFirst();
		}
		if (!pendingQueue.isEmpty()) {
			return (QueuedDirectory) pendingQueue.removeFirst();
		}
		return null;
	}

	private void enqueueByRoot(final RepoPath currentRoot, final QueuedDirectory value) {
		if (currentRoot == null) {
			pendingQueue.add(value);
		} else {
			// A directory that the factory cannot map to a location waits in pending, as it does
			// when there is no root.
			final LocationEntry2 entry = pathTree.createAlternate(value.getDirectory(), SVNNodeKind.DIR);
			if (entry == null) {
				pendingQueue.add(value);
			} else {
				if (RepoPath.relativeTo(entry.getLocation(), currentRoot) != null) {
					normalQueue.add(value);
				} else if (RepoPath.relativeTo(currentRoot, entry.getLocation()) != null) {
					priorityQueue.add(value);
				} else {
					pendingQueue.add(value);
				}
			}
		}
	}

}
