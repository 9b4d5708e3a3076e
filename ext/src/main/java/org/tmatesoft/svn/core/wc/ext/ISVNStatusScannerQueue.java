package org.tmatesoft.svn.core.wc.ext;

import java.io.File;

import org.tmatesoft.svn.core.SVNDepth;

/**
 * The directories SVNStatusScanner still has to scan, in the order the queue chooses.
 */
public interface ISVNStatusScannerQueue {

    public void add(File directory, boolean versioned, SVNDepth depth);

    /**
     * Takes the next directory off the queue, or returns null when it is empty.
     */
    public QueuedDirectory removeFirst();

    /**
     * A directory waiting to be scanned: whether it has an admin area of its own, and the depth
     * to scan it at.
     */
    public static class QueuedDirectory {

        private final File directory;
        private final boolean versioned;
        private final SVNDepth depth;

        public QueuedDirectory(File directory, boolean versioned, SVNDepth depth) {
            this.directory = directory;
            this.versioned = versioned;
            this.depth = depth;
        }

        public File getDirectory() {
            return directory;
        }

        public boolean isVersioned() {
            return versioned;
        }

        public SVNDepth getDepth() {
            return depth;
        }

        public String toString() {
            return directory + (versioned ? "" : " (unversioned)") + " " + depth;
        }
    }
}
