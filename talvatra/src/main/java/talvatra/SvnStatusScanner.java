/*
 * Runs SVNKit's status scanner over one directory and forwards each status through
 * StatusHandlerAdapter2 to the visitor. A fresh scanner, options object and adapter are built for
 * each scan, so no tracker or queue state carries over between scans.
 */
package talvatra;

import java.io.File;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.internal.wc.DefaultSVNOptions;
import org.tmatesoft.svn.core.wc.SVNWCUtil;
import org.tmatesoft.svn.core.wc.ext.DefaultSVNStatusScannerOptions;
import org.tmatesoft.svn.core.wc.ext.DefaultSVNStatusScannerQueue;
import org.tmatesoft.svn.core.wc.ext.SVNStatusScanner;

public final class SvnStatusScanner implements StatusScanner {
  public void scan(File directory, boolean recursive, FileStatusVisitor callback) throws SVNException {
    // Non-directories return without ever calling the visitor.
    if (!directory.isDirectory()) return;
    // An unversioned directory is scanned only one level deep, even when recursion is requested.
    if (!SVNWCUtil.isVersionedDirectory(directory)) recursive = false;
    doScan(directory, (recursive) ? SVNDepth.INFINITY : SVNDepth.IMMEDIATES, callback);
  }

  public boolean isVersioned(File path) {
    return SVNWCUtil.isVersionedDirectory(path);
  }

  private static void doScan(File path, SVNDepth depth, FileStatusVisitor callback) throws SVNException {
    final DefaultSVNOptions options = new DefaultSVNOptions();
    // The fresh options get an empty ignore-pattern list before the scanner is built.
    options.setIgnorePatterns(new String[0]);
    final SVNStatusScanner scanner =
        new SVNStatusScanner(options, new DefaultSVNStatusScannerQueue());
    scanner.doStatus(path, false, depth, new DefaultSVNStatusScannerOptions(
        true, false, false, true, true, true, false),
        new StatusHandlerAdapter2(callback), null, null);
  }
}
