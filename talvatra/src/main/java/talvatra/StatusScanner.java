package talvatra;

import java.io.File;

import org.tmatesoft.svn.core.SVNException;

/**
 * Scans a directory's entries into a FileStatusVisitor and checks paths for versioning.
 */
public interface StatusScanner {
  void scan(File directory, boolean recursive, FileStatusVisitor callback) throws SVNException;
  boolean isVersioned(File path);
}
