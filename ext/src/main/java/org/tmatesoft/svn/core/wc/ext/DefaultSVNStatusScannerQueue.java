package org.tmatesoft.svn.core.wc.ext;

import java.io.File;
import java.util.LinkedList;

import org.tmatesoft.svn.core.SVNDepth;

/**
 * First in, first out: directories are scanned in the order they were found.
 */
public class DefaultSVNStatusScannerQueue implements ISVNStatusScannerQueue {

    private final LinkedList queue = new LinkedList();

    public void add(File directory, boolean versioned, SVNDepth depth) {
        queue.add(new QueuedDirectory(directory, versioned, depth));
    }

    public QueuedDirectory removeFirst() {
        return queue.isEmpty() ? null : (QueuedDirectory) queue.removeFirst();
    }
}
