/*
 * Answers state queries arriving over a reader/writer pair on its own named thread, with this
 * object passed to a StateProtocolServer as its StateProcessor. process resolves each requested
 * file to its directory and takes that directory's status map from the shared StateCache. On a
 * miss it builds the map by scanning the directory with SVNKit, then reports the file's state and
 * the directory's own state. A static lock serializes process across all instances, so only one
 * lookup-or-scan runs at a time.
 */
package talvatra;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.ext.DefaultSVNStatusScannerOptions;
import org.tmatesoft.svn.core.wc.ext.DefaultSVNStatusScannerQueue;
import org.tmatesoft.svn.core.wc.ext.SVNStatusScanner;

final class CommandStateThread extends NamedThread implements StateProcessor {
  private static final Logger2 LOG = LoggerFactory2.getLogger("talvatra.server.state");
  private static final Object lock = new Object();

  private final BufferedReader reader;
  private final OutputStreamWriter writer;
  private final StateCache stateCache;
  private final PathLocationResolver options;

  public CommandStateThread(BufferedReader reader, OutputStreamWriter writer, StateCache stateCache, PathLocationResolver options) {
    super("Command-Server-State-Thread");
    this.reader = reader;
    this.writer = writer;
    this.stateCache = stateCache;
    this.options = options;

  }

  /**
   * Files found in the directory map are added to matched and put into states; the directory's
   * entry, when present, goes into states only. Files with no cached or scanned state appear in
   * neither. The result is always true.
   */
  public boolean process(List paths, List matched, Map states) {
    StatusCache4 statusCache = new StatusCache4(paths, options, ContextLevel.STATUS);
    synchronized (lock) {
      for (Iterator it = statusCache.getFiles().iterator(); it.hasNext();) {
        File file = (File) it.next();
        File dirToCheck;
        // A file with no parent path is looked up under its own key.
        if (file.getParentFile() != null) {
          dirToCheck = file.getParentFile();
        } else {
          dirToCheck = file;
        }
        // retrieve all cached statuses.
        Map current = stateCache.getStates(dirToCheck);
        // scan ...
        if (current == null) {
          LOG.debug("Scanning states for '" + dirToCheck + "'.");
          current = scanStatuses(dirToCheck, stateCache);
        }
        // Keys are compared with File.equals, so a state is found only when this path has the same
        // form as the path the scanner produced.
        FileState state = (FileState) current.get(file);
        if (state != null) {
          // we found some status ...
          matched.add(file);
          states.put(file, state);
        }
        FileState dirState = (FileState) current.get(dirToCheck);
        if (dirState != null) {
          states.put(dirToCheck, dirState);
        }
      }
    }
    return true;
  }

  @Override
  protected void work() {
    try {
      new StateProtocolServer(this, reader, writer, null).serve();
    } catch (IOException e) {
      LOG.info("Unexpected end of socket input.");
    }
  }

  /**
   * Scans one level (IMMEDIATES) below the directory. On a scan error the exception is logged and
   * whatever was collected, possibly nothing, is still cached. That directory is then not scanned
   * again until its entry is evicted. The working-copy root falls back to the directory itself
   * when none is found or the lookup throws.
   */
  private static Map scanStatuses(File dirToCheck, StateCache stateCache) {
    List result = new ArrayList();
    try {
      SVNStatusScanner scanner = new SVNStatusScanner(ClientOptions.getDefault(), new DefaultSVNStatusScannerQueue());
      scanner.doStatus(dirToCheck, true, SVNDepth.IMMEDIATES, new DefaultSVNStatusScannerOptions(true, false, false, false, false, true, true), new StatusCollector2(result), null, null);
    } catch (SVNException e) {
      LOG.warn(e.getMessage(), e);
    }
    File wcRoot;
    try {
      wcRoot = WorkingCopyUtils.findWorkingCopyRoot(dirToCheck, false);
    } catch (SVNException e) {
      wcRoot = null;
    }
    if (wcRoot == null) {
      wcRoot = dirToCheck;
    }
    Map newStatuses = new HashMap();
    for (Iterator iterator = result.iterator(); iterator.hasNext();) {
      FileStatus fileStatus = (FileStatus) iterator.next();
      newStatuses.put(fileStatus.getFilePath().toFile(), FileState.fromStatus(fileStatus));
    }
    stateCache.putStates(dirToCheck, newStatuses, wcRoot, hasAdminArea(dirToCheck));
    return newStatuses;
  }

  /**
   * True when a top working-copy root exists for dir, dir itself is a working-copy directory, or
   * any immediate subdirectory is. listFiles gives null for a non-directory or an I/O error, which
   * leads to false; the result decides whether the cache watches the root.
   */
  private static boolean hasAdminArea(File dir) {
    if (WorkingCopyUtils.findTopWorkingCopyRoot(dir) != null) {
      return true;
    }
    if (WorkingCopyUtils.isWorkingCopyDir(dir)) {
      return true;
    }
    File[] children = dir.listFiles();
    if (children != null) {
      for (int i = 0; i < children.length; i++) {
        final File child = children[i];
        if (child.isDirectory() && WorkingCopyUtils.isWorkingCopyDir(child)) {
          return true;
        }
      }
    }
    return false;
  }
}
