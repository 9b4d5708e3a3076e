/*
 * Adds ignore entries to the svn:ignore property of the parent directories of the selected items.
 * For a single target node it asks for confirmation and queues an IgnoreJob that ignores the node
 * by its name. For an item selection it proposes a common '*.ext' pattern and lets the user choose
 * pattern or explicit mode in an IgnoreModePanel, then queues an IgnoreJob with that result. Both
 * paths ask first when a parent is unversioned, because IgnoreJob then adds that parent.
 * IgnorePanelFactory also uses buildCommonPattern.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Add pattern/file to svn:ignore property of the selected location(s).
 */
public final class IgnoreAction extends ConditionalAction {
  /**
   * Names the menu action that the parent-directory warning text points to.
   */
  private final ActionDescriber workingCopyContext;
  /**
   * Built on the first item-selection run and reused on later runs.
   */
  private IgnoreModePanel patternPanel;

  /**
   * Candidates come only from the first path, one per dot, so earlier dots give longer suffixes:
   * for a first path ending in a.tar.gz they are *.tar.gz, then *.gz. Each later path removes any
   * candidate whose matcher rejects it. The first survivor, which is the longest remaining suffix,
   * is returned. An empty list, a dotless first path or no surviving candidate gives null.
   */
  public static String buildCommonPattern(List items) {
    // collect '*.ext' patterns from the first path, then keep only those matching all further paths
    List patterns = new ArrayList();
    boolean first = true;
    for (Iterator iterator = items.iterator(); iterator.hasNext();) {
      RepoPath repoPath = (RepoPath) iterator.next();
      String path = repoPath.getPath();
      if (first) {
        int extIndex = path.indexOf('.');
        while (extIndex >= 0) {
          String pattern = '*' + path.substring(extIndex);
          patterns.add(new GlobPattern(pattern));
          extIndex = path.indexOf('.', extIndex + 1);
        }
      } else {
        for (Iterator patternIterator = patterns.iterator(); patternIterator.hasNext();) {
          if (!((PatternMatcher) patternIterator.next()).matches(path)) {
            patternIterator.remove();
          }
        }
      }
      first = false;
    }
    return patterns.isEmpty() ? null : ((PatternMatcher) patterns.get(0)).toString();
  }


  /**
   * Returns null when the repository info is unavailable, so callers must handle a missing action.
   */
  public static IgnoreAction create(ActionContext owner, ActionDescriber workingCopyContext, Context context) {
    Validatable info = context.getRepositoryInfo();
    if (!info.isAvailable()) {
      return null;
    }
    return new IgnoreAction(owner, workingCopyContext, context);
  }

  private IgnoreAction(ActionContext owner, ActionDescriber workingCopyContext, Context context) {
    super(owner, context);
    this.workingCopyContext = Checks.checkNotNull(workingCopyContext);
    owner.register(this);
  }

  @Override
  protected boolean accepts(ItemList entries, TargetSet targets) {
    // Enabled for entries whose statuses are in IgnoreJob.parentKinds (unversioned or removed), or
    // for targets matching IgnoreJob.ignorableStatuses.
    return entries.hasAny(IgnoreJob.parentKinds) || targets.hasAny(IgnoreJob.ignorableStatuses, false);
  }

  @Override
  protected void run(ActionContext actionContext, TargetSet targets) {
    NodeInfo versionedNode = targets.getNode();
    String question;
    String explanation;
    // When the parent is unversioned, the question itself says that parents will be added.
    // Otherwise the explanation names the action that edits the parent's property later.
    if (hasUnversionedParent(Collections.singletonList(versionedNode))) {
      question = IgnoreStrings.getNoParentQuestion();
      explanation = null;
    } else {
      question = IgnoreStrings.getConfirmQuestion();
      explanation = IgnoreStrings.getParentWarning(workingCopyContext);
    }

    if (!Dialogs.confirm(IgnoreStrings.getCommandName(), question, explanation, IgnoreStrings.getActionTitle(), false, context.getContext())) {
      return;
    }

    // A null pattern makes IgnoreJob write the node's own name as the ignore line.
    CommandJob.run(context, new IgnoreJob(Collections.singletonList(versionedNode.getLocation()), null), getIgnoreLabel());
  }

  @Override
  protected void run(ActionContext actionContext, ItemList entries) {
    if (patternPanel == null) {
      patternPanel = new IgnoreModePanel();
    }

    List nodes = entries.getNodes();
    // These paths feed the suggested pattern; the job collects paths again from the same nodes.
    List vectorPaths = TreeUtil.collectPaths(nodes);

    String pattern = buildCommonPattern(vectorPaths);

    // Presetting picks the panel's mode: a found pattern fills the text field, and null switches
    // to explicit mode.
    patternPanel.setPattern(pattern);

    if (hasUnversionedParent(nodes)) {
      if (!Dialogs.confirm(IgnoreStrings.getCommandName(), IgnoreStrings.getSelectedFilesNoParentQuestion(),
        null, IgnoreStrings.getActionTitle(), false, context.getContext())) {
        return;
      }
    }

    // This dialog comes after the unversioned-parent question, so declining either dialog stops
    // before any job is queued.
    if (!Dialogs.confirm(patternPanel, context.getContext())) {
      return;
    }

    // getPattern returns null in explicit mode, and then each entry is ignored by its own name.
    IgnoreJob ignoreJob = new IgnoreJob(TreeUtil.collectPaths(nodes), patternPanel.getPattern());
    CommandJob.run(context, ignoreJob, getIgnoreLabel());
  }

  private static CommandTitle getIgnoreLabel() {
    return Messages.get("Ignore");
  }

  /**
   * Returns true as soon as one node has a parent of kind unversioned; nodes without a parent are
   * skipped.
   */
  private static boolean hasUnversionedParent(Collection nodes) {
    for (Iterator it = nodes.iterator(); it.hasNext();) {
      VersionedNode node = (VersionedNode) it.next();
      NodeInfo parent = node.getParent();
      if (parent == null || parent.getKind() != NodeKind2.unversioned) {
        continue;
      }
      return true;
    }
    return false;
  }
}
