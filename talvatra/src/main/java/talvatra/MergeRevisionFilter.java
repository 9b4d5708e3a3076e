/*
 * Limits a revision list to revisions eligible for merging from a working-copy path into a
 * repository location, and tells renderers which revisions are eligible. loadRevisions queries
 * eligible merge info through SVNKit, gathers the revision numbers with RevisionCollector and
 * publishes them through ApplyRevisionsTask. isVisible and getRevisionIcon read the published
 * list. Two toolbar actions switch between showing all revisions and only eligible ones, and
 * setToolbar must be called before either action fires, because switching refreshes the toolbar.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.wc.SVNDiffClient;
import org.tmatesoft.svn.core.wc.SVNRevision;

final class MergeRevisionFilter implements RevisionStatusProvider {
    private static final Icon visibleIcon = NodeInfoRenderer.getEmptyIcon();
    /**
     * Blank icon sized from visibleIcon so that marked and unmarked rows line up.
     */
    private static final Icon hiddenIcon = new EmptyIcon(visibleIcon.getIconHeight(), visibleIcon.getIconWidth());
    private final ClientContext repositoryProvider;
    private final Action2 showAllAction;
    private final Action2 showMergeableAction;
    /**
     * Package-visible so ApplyRevisionsTask can replace it. It starts empty, so before any load
     * every revision gets hiddenIcon and is hidden in mergeable-only mode.
     */
    List revisions;
    private RepoPath revisionSource;
    private LogBrowser toolbar;
    private boolean mergeableOnly;

    public MergeRevisionFilter(ClientContext repositoryProvider, Validatable validatable) {
        this.repositoryProvider = repositoryProvider;
        this.revisions = new ArrayList();
        this.showAllAction = ProLabelledAction.create(new ShowAllAction(this), validatable);
        this.showAllAction.setName("Show all revisions");
        this.showAllAction.setDescription("");
        this.showAllAction.setVisible(true);
        this.showAllAction.setSelected(true);
        this.showAllAction.setEnabled(true);
        this.showMergeableAction = ProLabelledAction.create(new ShowMergeableAction(this), validatable);
        this.showMergeableAction.setName("Show only mergable revisions");
        this.showMergeableAction.setDescription("");
        this.showMergeableAction.setVisible(true);
        this.showMergeableAction.setSelected(false);
    }

    /**
     * Lombok's SneakyThrows lets the SVNException thrown by the SVNKit calls propagate without
     * being declared.
     */
    @lombok.SneakyThrows
    public void loadRevisions(RevisionLocation location) {
        boolean mustClose;
        List<Long> revisions = new ArrayList();
        ClientFactory clientFactory = this.repositoryProvider.getClientHolder().getClientFactory();
        try {
            SVNRepository repos = clientFactory.createRepository(location.getLocation(), false);
            mustClose = false;
            try {
                repos.assertServerIsMergeInfoCapable(null);
            } catch (SVNException e) {
                mustClose = true;
            }
            // If the server fails the merge-info capability check, the method returns early and
            // the previous list stays in place; the finally block still disposes the factory.
            if (mustClose) {
                return;
            }
            SVNDiffClient client = clientFactory.createCustomClient(null);
            // Pegs at the location's revision when it has one, otherwise at HEAD.
            SVNRevision pegRevision = location.getRevision() != null ? SVNRevision.create(location.getRevision().longValue()) : SVNRevision.HEAD;
            // Requires setRevisionSource to have been called. The collector appends each eligible
            // log entry's revision number to the local list.
            client.doGetLogEligibleMergeInfo(this.revisionSource.getFile(), SVNRevision.WORKING, location.getLocation().getUrl(), pegRevision, true, null, new RevisionCollector(this, revisions));
        } finally {
            clientFactory.dispose();
        }
        // The list is published only after the query finishes and the factory is disposed, so
        // readers never see a half-filled list.
        EdtChecks.runOnEdt(new ApplyRevisionsTask(this, revisions));
    }

    @Override
    public Icon getRevisionIcon(long revision) {
        // E.g. with revisions [5, 9], revision 9 gets visibleIcon and 7 gets hiddenIcon; a null
        // list gives hiddenIcon to every revision.
        return (this.revisions == null || !this.revisions.contains(new Long(revision))) ? hiddenIcon : visibleIcon;
    }

    @Override
    public boolean isVisible(long revision) {
        // Every revision is visible when no list is set or the filter is off; membership decides
        // only while mergeableOnly is true.
        return this.revisions == null || !this.mergeableOnly || this.revisions.contains(new Long(revision));
    }

    public void setRevisionSource(RepoPath path) {
        this.revisionSource = path;
    }

    public void setToolbar(LogBrowser toolbar) {
        // Only one toolbar may be attached, and only once.
        Preconditions.checkArgument(toolbar != null && this.toolbar == null);
        this.toolbar = toolbar;
        toolbar.addListener(this.showAllAction);
        toolbar.addListener(this.showMergeableAction);
    }

    /**
     * Keeps the two actions' selected flags opposite to each other, then refreshes the toolbar so
     * the new mode applies.
     */
    private void setMergeableOnly(boolean mergeableOnly) {
        this.mergeableOnly = mergeableOnly;
        this.showAllAction.setSelected(!mergeableOnly);
        this.showMergeableAction.setSelected(mergeableOnly);
        this.toolbar.refresh();
    }

    /**
     * Static entry point through which ShowAllAction and ShowMergeableAction reach the private
     * setMergeableOnly.
     */
    static void access$000(MergeRevisionFilter x0, boolean x1) {
        x0.setMergeableOnly(x1);
    }
}
