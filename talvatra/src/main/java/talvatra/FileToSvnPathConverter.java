package talvatra;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;

/**
 * Takes the progress of a command that runs without a progress display, such as one the status
 * cache client starts: its messages go to the log, its fractions are dropped. It also turns the
 * files a shell command was given into working-copy entries below the root of the working copy
 * each one lies in (its directory when it lies in none).
 */
final class FileToSvnPathConverter implements ExecutionSettings, StatusEntryFactory {
  private static final Logger2 log = LoggerFactory2.getLogger("talvatra.command");

  private final Map contexts = new HashMap();

  public void setFraction(double fraction) {
  }

  public void setText(String text) {
    log.debug(text);
  }

  public LocationEntry2 create(File file, SVNNodeKind svnNodeKind) {
    return contextOf(file).createAlternate(file, svnNodeKind);
  }

  public LocationEntry2 createAlternate(File file, SVNNodeKind svnNodeKind) {
    return create(file, svnNodeKind);
  }

  private synchronized PathContext contextOf(File file) {
    File root;
    try {
      root = WorkingCopyUtils.findWorkingCopyRoot(file, false);
    } catch (SVNException e) {
      log.debug("no working copy root for " + file, e);
      root = null;
    }
    if (root == null) {
      root = file.isDirectory() ? file : file.getParentFile();
    }
    PathContext context = (PathContext) contexts.get(root);
    if (context == null) {
      context = PathContext.create(root, (String) null);
      contexts.put(root, context);
    }
    return context;
  }
}
