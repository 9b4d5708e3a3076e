/*
 * Decides where a check-out starts and performs it with SVNKit's SVNUpdateClient. resolveTarget
 * uses the branch/tag layout to find an ancestor such as the project base and asks the user
 * whether to start there. isCheckoutNeeded and confirmCheckout decide whether to warn before
 * checking out the repository root or a project containing trunk. An instance holds the target,
 * revision, directory and depth. execute either checks out directly, or checks out the ancestor
 * empty, updates each folder in between empty, and finally updates the selected folder at the
 * chosen depth. checkOutInDialog and checkOutWith submit the instance as a command job, each
 * paired with a wrapper that passes onSuccess to the event thread.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNDirEntry;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.internal.util.SVNPathUtil;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNUpdateClient;

/**
 * Provides functionality for checking out directories from a Subversion repository.
 */
public final class CheckOutOperation implements CommandTask {
    private final CheckOutPath target;
    private final Long revision;
    private final File directory;
    private final boolean ignoreExternals;
    private final SvnDepth2 depth;

    /**
     * Returns (from, from) when no layout exists, when the layout root equals from, when from is
     * not a branch/tag location, or when the user answers No. Returns (from, to) on Yes, and null
     * when the dialog is cancelled.
     */
    public static CheckOutPath resolveTarget(RepositoryLocation from, RepositoryLocation project, LayoutStore layoutStore, ValueSource context) {
        RepositoryLocation to = null;

        // Look for a layout containing the from path first,
        TagBranchLayout layout = layoutStore.findLayout(from, false);
        if (layout == null) {
            // otherwise fall back to the project location
            layout = layoutStore.findBranchLayout(from, project);
        }
        if (layout == null) {
            to = from;
        } else if (!layout.hasLayout()) {
            if (!layout.getRoot().equals(from)) {
                to = layout.getRoot();
            } else {
                to = from;
            }
        } else {
            BranchTagResolver resolver = layout.getResolver();
            final BranchTagLocation tagBranch = resolver.parseLocation(from);
            if (tagBranch == null) {
                return new CheckOutPath(from, from);
            } else {
                to = resolver.buildBaseUrl(tagBranch);
            }
        }

        // Even after resolution the start may equal the selected location, and then no question is
        // asked.
        if (to.equals(from)) {
            return new CheckOutPath(from, from);
        }

        // The layout root differs from the selected location, so ask whether to check out
        // starting at the layout root with non-recursive parents
        final int answer = Dialogs.choose(
            CheckOutStrings.getCheckOutProjectTitle(), CheckOutStrings.getParentCheckoutQuestion(), CheckOutStrings.getSubdirectoryWarning(from.getUrl(), to.getUrl()),
            "Yes", "No", false, context);
        // Cancel returns null, so callers must treat null as abandoning the check-out.
        if (answer == AbstractDialog2.RESULT_CANCEL) {
            return null;
        } else if (answer == QuestionDialog.NO) {
            return new CheckOutPath(from, from);
        } else {
            return new CheckOutPath(from, to);
        }
    }

    /**
     * Returns true only when the check-out starts at the selected location and either no layout is
     * found or a structured layout does not parse it as a branch/tag location. A null path throws.
     */
    public static boolean isCheckoutNeeded(CheckOutPath path, LayoutStore layoutStore) {
        if (path == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        final RepositoryLocation from = path.getFrom();

        if (path.isDifferent()) {
            return false;
        }

        final TagBranchLayout layout = layoutStore.findLayout(from, false);
        if (layout == null) {
            return true;
        } else {
            if (!layout.hasLayout()) {
                return false;
            } else {
                if (layout.getResolver().parseLocation(from) == null) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean confirmCheckout(SVNRepository repository, RepositoryLocation location, LayoutStore layoutStore, ClientFactory clientFactory,
                                          ValueSource context) throws SVNException {
        // check that the user really wants to check out the repository root
        // or a whole project containing a trunk
        if (!isCheckoutNeeded(new CheckOutPath(location, location), layoutStore)) {
            return true;
        }

        // Selecting the repository root itself gets the whole-repository warning, even when no
        // trunk is present.
        if (location.equals(RepositoryLocation.of(repository.getRepositoryRoot(true)))) {
            if (!Dialogs.confirm(CheckOutStrings.getCheckOutProjectTitle(), CheckOutStrings.getWholeRepositoryWarning(), CheckOutStrings.getProjectOnlyHint(),
                CheckOutStrings.getCheckOutAction(), true, context)) {
                return false;
            }
        } else {
            // Lists the children at HEAD and warns only if one is named trunk, ignoring case;
            // entries with an empty last path part are skipped.
            final List<SVNDirEntry> list = RepositoryQueries.listDirectory(location, SVNRevision.HEAD, clientFactory);
            boolean trunk = false;
            for (final SVNDirEntry entry : list) {
                final String name = SVNPathUtil.tail(entry.getRelativePath());
                if ("".equals(name)) {
                    continue;
                }
                trunk |= "trunk".equalsIgnoreCase(name);
            }
            if (trunk) {
                if (!Dialogs.confirm(CheckOutStrings.getCheckOutProjectTitle(), CheckOutStrings.getWholeProjectWarning(location.getRoot().getName()),
                    CheckOutStrings.getTrunkHint(), CheckOutStrings.getCheckOutAction(), true, context)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Creates a new CheckOutOperation object with the specified parameters.
     *
     * @param target          the location to check out and the location the check out starts at
     * @param revision        the revision to check out, <code>null</code> for HEAD
     * @param dir             the local directory to check out to
     * @param depth           the depth to check out with
     * @param ignoreExternals flag passed on when configuring the cancel flag
     */
    public CheckOutOperation(CheckOutPath target, Long revision, File dir, SvnDepth2 depth, boolean ignoreExternals) {
        this.target = Checks.checkNotNull(target);
        this.directory = Checks.checkNotNull(dir);
        this.revision = revision;
        this.depth = depth;
        this.ignoreExternals = ignoreExternals;
    }

    public void execute(ClientFactory clientFactory, WorkingCopyListener workingCopyListener, ScanListener2 marker,
                        ExecutionSettings executionSettings, CancelFlag2 cancelFlag) throws SVNException {
        final RepositoryLocation from = target.getFrom();
        final RepositoryLocation to = target.getTo();

        executionSettings.setTitle(CheckOutStrings.getCheckingOutMessage(PathFormatter2.FORMATTER.format(from)));
        // No fraction of progress is computed for a check-out, so NaN is passed.
        executionSettings.setProgress(Double.NaN);
        LOG.info("Checking out '" + from + "' (" + revision + ") to " + directory + " with non-recursive parents up to " + to);

        final CancellableEventHandler2 canceller = new CancellableEventHandler2(executionSettings, cancelFlag);
        WorkingCopyUtil.configure(cancelFlag, ignoreExternals);

        final SVNUpdateClient updateClient = clientFactory.createUpdateClient(
            workingCopyListener.createEventHandler(executionSettings, cancelFlag, canceller));

        final long rev;
        if (to.equals(from)) {
            rev = updateClient.doCheckout(
                from.toSvnUrl(), directory, AbstractProjectTask.toRevision(revision), AbstractProjectTask.toRevision(revision), depth.toSvnDepth(), false);
        } else {
            // The ancestor is checked out with EMPTY depth. Its resulting revision number is then
            // pinned for all later updates, so every level matches even when the requested
            // revision is null (HEAD).
            rev = updateClient.doCheckout(
                to.toSvnUrl(), directory, AbstractProjectTask.toRevision(revision), AbstractProjectTask.toRevision(revision), SVNDepth.EMPTY, false);
            final SVNRevision svnRevision = SVNRevision.create(rev);

            // Collects the folders strictly between to and from, walking up from from's parent.
            // For example, to=/p and from=/p/a/b/c gives [/p/a/b, /p/a], which is reversed to
            // [/p/a, /p/a/b]. The loop ends only because the CheckOutPath constructor requires to
            // to be an ancestor of from.
            final List<RepositoryLocation> rootToSelected = new ArrayList<>();
            RepositoryLocation folder = from.getParent();
            while (!folder.equals(to)) {
                rootToSelected.add(folder);
                folder = folder.getParent();
            }
            Collections.reverse(rootToSelected);

            File parentDirectory = directory;
            for (final RepositoryLocation folderLocation : rootToSelected) {
                parentDirectory = new File(parentDirectory, folderLocation.getName());
                // Each folder is pulled into its empty parent with EMPTY depth. The two flags
                // allow unversioned obstructions and make the depth sticky, so the folder keeps
                // that depth.
                updateClient.doUpdate(parentDirectory, svnRevision, SVNDepth.EMPTY, true, true);
            }
            final File actualDirectory = new File(parentDirectory, from.getName());

            // Only the selected folder gets the requested depth.
            updateClient.doUpdate(actualDirectory, svnRevision, depth.toSvnDepth(), true, true);
        }

        // Reports the revision of the first check-out, which the later updates also used.
        workingCopyListener.onMessage("Checked out revision " + rev);
    }

    public void checkOutInDialog(File directory, Context context, Runnable onSuccess) {
        final CommandContext commandContext = new FileScopedContext(directory, context);
        final TaskRunner executor = commandContext.getRunnableManager();
        executor.execute(CommandJob.create(commandContext, this, getCheckOutTitle(), new CheckOutRunnable(this, onSuccess)));
    }

    public void checkOutWith(SessionContext session, Runnable onSuccess) {
        session.execute(new SplitCommand(this, new CheckOutRunTask(this, onSuccess)), getCheckOutTitle());
    }

    private CommandTitle getCheckOutTitle() {
        return CommandTitle.create("Check Out", true);
    }
}
