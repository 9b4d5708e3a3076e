/*
 * Merges the difference between two repository locations into one working copy item. The action is
 * enabled only for a single tree target with a URL. On run, SourcesDialog asks for the two
 * locations, each a URL and a revision, and whether to preview. TwoSourcesMergeOperation then goes
 * with a WcTargetContext for the target to MergeAction4.startMerge. Both execute and
 * performDryMerge call the same doMerge and differ only in the dry-run flag. The MergePlan of a
 * dry run carries a new operation with the same target and locations.
 */
package talvatra;

import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.SVNDiffClient;

/**
 * Modify > Merge from 2 Sources: merges the differences between two repository locations (each
 * a URL at a revision) into the selected working copy item, after a preview if asked for, as the
 * other merges run.
 */
public final class MergeTwoSourcesAction extends ConditionalAction {
  /**
   * These four are only passed on to each WcTargetContext built in run, and the constructor
   * rejects null for each; progressListener holds the constructor's cache argument.
   */
  private final TaskQueue workingCopyCache;
  private final WindowCache progressListener;
  private final Project2 project;
  private final RevisionGraphUpdater conflictHandler;

  public MergeTwoSourcesAction(ActionContext actionContext, ProjectWindow window, TaskQueue taskQueue, TaskQueue mergeOptions,
                               ViewContext viewContext, RevisionChooserContext revisionChooser, WindowCache cache, TaskQueue workingCopyCache,
                               Project2 project, RevisionGraphUpdater conflictHandler, Context context) {
    super(actionContext, context);
    this.workingCopyCache = Preconditions.checkNotNull(workingCopyCache);
    this.progressListener = Preconditions.checkNotNull(cache);
    this.project = Preconditions.checkNotNull(project);
    this.conflictHandler = Preconditions.checkNotNull(conflictHandler);
    // Registration comes last, after every field has passed its null check.
    actionContext.register(this);
  }

  @Override
  protected boolean accepts(ItemList items, TargetSet targets) {
    // Requires a selection without list items and a single target whose node has a URL.
    return !items.hasItems() && CopyWcToUrlAction.hasUrl(targets.getSingleTarget());
  }

  @Override
  protected void run(ActionContext actionContext, ItemList items) {
    // Not reached: accepts takes only one node of the tree.
  }

  @Override
  protected void run(ActionContext actionContext, TargetSet targets) {
    final NodeInfo node = targets.getSingleTarget();
    // Both URL fields start at the target's decoded URL, so the user usually only edits one of
    // them; a cancelled dialog starts no merge.
    final SourcesDialog dialog = new SourcesDialog(node.getUrl().toSvnUrl().toDecodedString(), context.getValueSource());
    if (!Dialogs.confirm(dialog, context.getValueSource())) {
      return;
    }
    final TwoSourcesMergeOperation operation = new TwoSourcesMergeOperation(node.getLocation(), dialog.getFrom(), dialog.getTo());
    final WcTargetContext targetContext = new WcTargetContext(context, node.getRoot().getLocation(), node.getLocation(), workingCopyCache,
        project.getWindowContext(), context.getJobQueue(), context.getRepositoryInfo(), progressListener, context.getPreferences(),
        conflictHandler, new LayoutAwareLabelProvider(context), context, null);
    MergeAction4.startMerge(operation, dialog.isPreview(), true, context, targetContext);
  }

  /**
   * The merge of the difference from one location to the other into a working copy item.
   */
  static final class TwoSourcesMergeOperation extends MergeContext {
    private final RepoPath target;
    private final RevisionLocation from;
    private final RevisionLocation to;

    TwoSourcesMergeOperation(RepoPath target, RevisionLocation from, RevisionLocation to) {
      this.target = target;
      this.from = from;
      this.to = to;
    }

    /**
     * The second location stands as the merge source.
     */
    public RevisionLocation getSourceSpec() {
      return to;
    }

    public void execute(ClientFactory clientManager, WorkingCopyListener listener, ScanListener2 scanListener, ExecutionSettings options, CancelFlag2 cancel) throws SVNException {
      // The real merge comes first, and only after it succeeds is the target reported as a scanned
      // item, flagged as a directory when its file is one.
      merge(clientManager, listener.createEventHandler(options, cancel), false);
      scanListener.onItemAdded(LocationEntry2.of(target, target.getFile().isDirectory()));
      listener.onMessage(target.getName() + " successfully merged.");
    }

    /**
     * SneakyThrows lets an SVNException from the dry merge escape although this method declares
     * none.
     */
    @lombok.SneakyThrows(SVNException.class)
    public MergePlan performDryMerge(ClientFactory clientManager, WorkingCopyListener listener, ExecutionSettings options, CancelFlag2 cancel) {
      merge(clientManager, listener.createEventHandler(options, cancel), true);
      // The plan gets a new operation with the same target and locations, so performing the
      // preview repeats this merge without the dry-run flag.
      return new MergePlan(new TwoSourcesMergeOperation(target, from, to), new ArrayList<>(), null, null, true);
    }

    public String getTitle() {
      return PathFormatter2.DEFAULT.format(from.getLocation()) + " - " + PathFormatter2.DEFAULT.format(to.getLocation());
    }

    private void merge(ClientFactory clientManager, ISVNEventHandler eventHandler, boolean dryRun) throws SVNException {
      log.debug("Merge " + from + " to " + to + " into " + target + " (dryRun=" + dryRun + ")");
      final SVNDiffClient client = clientManager.createCustomClient(eventHandler);
      // The doMerge call takes the from URL and revision, the to URL and revision, the target file
      // and infinite depth, then use-ancestry on, force off, the dry-run flag and record-only off.
      client.doMerge(from.getLocation().getUrl(), AbstractProjectTask.toRevision(from.getRevision()),
          to.getLocation().getUrl(), AbstractProjectTask.toRevision(to.getRevision()),
          target.getFile(), SVNDepth.INFINITY, true, false, dryRun, false);
    }
  }

  /**
   * The two locations, each a URL and a revision (HEAD or a number), and whether to preview.
   */
  private static final class SourcesDialog extends AbstractDialog2 {
    private final JTextField fromUrl = new JTextField(40);
    /**
     * A revision field left at HEAD, or emptied, asks for the newest revision.
     */
    private final JTextField fromRevision = new JTextField("HEAD");
    private final JTextField toUrl = new JTextField(40);
    private final JTextField toRevision = new JTextField("HEAD");
    private final JCheckBox preview = new JCheckBox("Preview the merge first", true);

    SourcesDialog(String url, ValueSource context) {
      super("Merge from 2 Sources", "Merge the differences from the first to the second location into the selected item.", null, context);
      fromUrl.setText(url);
      toUrl.setText(url);
    }

    protected JComponent createContentPanel() {
      // Zero rows means the grid adds rows as needed in two columns, so the checkbox takes the
      // left cell of a last row of its own.
      final JPanel panel = new JPanel(new GridLayout(0, 2, 5, 5));
      panel.add(new JLabel("From URL:"));
      panel.add(fromUrl);
      panel.add(new JLabel("Revision:"));
      panel.add(fromRevision);
      panel.add(new JLabel("To URL:"));
      panel.add(toUrl);
      panel.add(new JLabel("Revision:"));
      panel.add(toRevision);
      panel.add(preview);
      return panel;
    }

    @Override
    public void validate() throws ValidationException {
      super.validate();
      // Both locations are parsed in the same way as after confirmation, from first, so when both
      // are invalid only the from error is shown.
      try {
        getFrom();
        getTo();
      } catch (IllegalArgumentException e) {
        showMessage(e.getMessage());
        throw new ValidationException(e.getMessage());
      }
    }

    RevisionLocation getFrom() {
      return parse(fromUrl, fromRevision);
    }

    RevisionLocation getTo() {
      return parse(toUrl, toRevision);
    }

    boolean isPreview() {
      return preview.isSelected();
    }

    /**
     * HEAD (or nothing) stands for the newest revision.
     */
    private static RevisionLocation parse(JTextField url, JTextField revision) {
      // Any SVNException from the URL parse counts as an invalid URL, with the same message as a
      // null location.
      RepositoryLocation location;
      try {
        location = RepositoryLocation.parse(org.tmatesoft.svn.core.SVNURL.parseURIDecoded(url.getText().trim()).toString());
      } catch (SVNException e) {
        location = null;
      }
      if (location == null) {
        throw new IllegalArgumentException("'" + url.getText().trim() + "' is no valid URL.");
      }
      final String text = revision.getText().trim();
      // For example, " head " trims to "head" and gives a null revision, "42" gives revision 42,
      // and "r42" fails Long.valueOf and shows the revision message.
      if (text.length() == 0 || text.equalsIgnoreCase("HEAD")) {
        return RevisionLocation.ofNullable(location, null);
      }
      try {
        return RevisionLocation.ofNullable(location, Long.valueOf(text));
      } catch (NumberFormatException e) {
        throw new IllegalArgumentException("Enter HEAD or a revision number.");
      }
    }
  }
}
