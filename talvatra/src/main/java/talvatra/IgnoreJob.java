/*
 * Per-item job that adds an ignore line to the svn:ignore property of each entry's parent
 * directory. For each entry it first adds the parent to version control when the parent is
 * unversioned. It then reads the parent's working svn:ignore value, adds the entry's line to a
 * PatternList and writes the whole value back. IgnoreAction and IgnoreCommand read its two static
 * sets for their enablement checks.
 */
package talvatra;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.SVNRevision;

final class IgnoreJob extends PerItemCommand {
  /**
   * Statuses that IgnoreAction.accepts looks for in selected entries; IgnoreCommand passes this
   * set as the second argument to matches.
   */
  public static final Set parentKinds = new HashSet(Arrays.asList(new NodeStatus3[]{
    NodeStatus3.unversioned, NodeStatus3.removed
  }));
  /**
   * Holds NodeKind2.unversioned; IgnoreAction checks targets and IgnoreCommand checks file
   * statuses against it.
   */
  public static final Set ignorableStatuses = new HashSet(Collections.singletonList(NodeKind2.unversioned));

  /**
   * A null pattern means explicit mode.
   */
  private final String pattern;

  public IgnoreJob(List entries, String pattern) {
    super(entries, "Ignoring {0}");
    this.pattern = pattern;
  }

  @Override
  protected void processEntry(RepoPath entry, ClientFactory factory, WorkingCopyListener listener, ScanListener2 options,
                              ExecutionSettings mergeOptions, CancelFlag2 cancel) throws SVNException {
    // The property lives on the parent, so every later step works on wrappedPath rather than on
    // the entry itself.
    RepoPath wrappedPath = entry.getParent(true);
    StatusLookup statusCache = factory.createStatusWrapper(null);
    NodeKind2 status = StatusUtils.fetchStatus(wrappedPath, statusCache);
    if (status == NodeKind2.unversioned) {
      File file = wrappedPath.getFile();
      log.info("Adding " + wrappedPath + "(climbUnversionedParents=true)");
      // Adds only the parent itself (depth EMPTY) and climbs to add unversioned ancestors too.
      // Subversion properties can be set only on versioned nodes.
      factory.createWCClient(listener.createEventHandler(mergeOptions, cancel))
        .doAdd(file, false, false, true, SVNDepth.EMPTY, false, false, true);
    }

    // A null pattern means explicit mode, where the entry's own name is the ignore line.
    String ignore = pattern != null ? pattern : entry.getName();

    SvnProperty svnProp = PropertyReader.getProperty(wrappedPath, "svn:ignore", SVNRevision.WORKING, factory, listener, mergeOptions, cancel);
    // A missing property starts an empty list, so the new line becomes the whole value.
    PatternList patterns = new PatternList(svnProp != null ? svnProp.getText() : null);
    patterns.addPattern(ignore);
    log.info("Ignoring " + wrappedPath + ' ' + patterns.toPropertyValue());
    PropertySetAction.setProperty(wrappedPath, SvnProperty.create("svn:ignore", SvnProperty.toBytes(patterns.toPropertyValue()), false),
      factory, listener, mergeOptions, cancel);
    // Reports the parent to the scan listener after its property has been rewritten.
    options.onPathRemoved(wrappedPath, Boolean.TRUE);
  }
}
