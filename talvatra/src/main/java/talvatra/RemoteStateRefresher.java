/*
 * Refreshes remote status for a list of selected working-copy paths as a command. create turns
 * each path into scan items in a ChangeSet2. A path whose subtree holds an unversioned folder is
 * split into the nodes TreeStatusScanner collects; any other path is added as one item, with
 * addItem or putItem depending on scanLocksRecursively. execute holds the working copy's lock
 * while it runs a fresh RemoteStatusRefresher for every top item, and it recomputes changes even
 * when a refresh throws.
 */
package talvatra;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class RemoteStateRefresher implements SimpleCommand {

    /**
     * Lock scanning is switched off in the settings before the exception is thrown, so the next
     * refresh does not fail the same way. The message tells the user how to switch it back on.
     */
    public static void checkLockSupport(final RemoteStatusRefresher refresher, final RefreshSettings lockSettings) {
        if (refresher.isLockUnsupported()) {
            lockSettings.setRemoteStateScanLocks(false);

            throw new ClientException("Your server does not support locks. Therefore scanning for locks will be disabled for the next time you perform a Remote State refresh.\n\nTo enable this feature, you have to upgrade your server to a recent version. Open the Preferences dialog, Actions - Refresh - Remote State and select '" + RefreshLabels.scanLocksName() + "' again.");
        }
    }

    public static RemoteStateRefresher create(WorkingCopy wc,
                                              final List items,
                                              final boolean scanLocksRecursively,
                                              final RefreshSettings refreshSettings,
                                              final Validatable validatable) {
        final ChangeSet2 lockMap = new ChangeSet2();

        for (Object element : items) {
            RepoPath item = (RepoPath) element;
            final NodeInfo rootNode = TreeUtil.findNodeInRoot(wc.getNodes(), item);
            if (rootNode == null) {
                // One path with no node in the working copy makes the whole result null,
                // discarding items already gathered.
                return null;
            }

            final Session tree = rootNode.getRoot().getTree();
            try {
                if (hasUnversionedChild(rootNode, tree)) {
                    final Set<RepoPath> collected = new HashSet<RepoPath>();
                    TreeStatusScanner.collectNodes(collected, collected, rootNode);

                    for (RepoPath modified : collected) {
                        lockMap.onPathRemoved(modified, true);
                    }
                } else if (scanLocksRecursively) {
                    lockMap.addItem(rootNode.toSvnEntry());
                } else {
                    lockMap.putItem(rootNode.toSvnEntry());
                }
            } finally {
                tree.release();
            }
        }

        return new RemoteStateRefresher(wc, lockMap, refreshSettings, validatable);
    }

    private final Validatable config;

    private final RefreshSettings lockSettings;

    private final WorkingCopy workingCopy;

    private final ChangeSet2 lockMap;

    private RemoteStateRefresher(final WorkingCopy workingCopy, final ChangeSet2 lockMap,
                                 final RefreshSettings refreshSettings,
                                 final Validatable config) {
        this.workingCopy = workingCopy;
        this.lockMap = lockMap;

        this.lockSettings = Preconditions.checkNotNull(refreshSettings);
        this.config = config;
    }

    @lombok.SneakyThrows
    public void execute(final ClientFactory clientFactory,
                        final ExecutionSettings executionSettings,
                        CancelFlag2 cancelSource) {
        executionSettings.setStatus(Messages2.message("Refreshing remote state"));


        final boolean scanExternals = lockSettings.isRemoteStateScanExternals();
        final boolean scanLocks = lockSettings.isRemoteStateScanLocks();

        try {
            synchronized (workingCopy.getLock()) {
                // Integer.MAX_VALUE as the limit means every top item is taken.
                for (Object o1 : lockMap.getTop(Integer.MAX_VALUE)) {
                    ScanItem item = (ScanItem) o1;
                    final RemoteStatusRefresher remoteRefresher =
                            new RemoteStatusRefresher(workingCopy.getNodes(), workingCopy.getRootNames(),
                                                      workingCopy.getChangeSet(), config);
                    remoteRefresher.refreshRemote(item, clientFactory, cancelSource, workingCopy.getOptions(),
                                                  scanExternals, scanLocks, new ForwardingLogger(executionSettings));
                    // The lock-support check runs after each item, so an unsupported server stops
                    // the loop at the first item. The finally block below still recomputes
                    // changes.
                    checkLockSupport(remoteRefresher, lockSettings);
                }
            }
        } finally {
            workingCopy.recomputeChanges();
        }
    }

    /**
     * Depth-first search that returns true at the first unversioned folder found anywhere below
     * the node.
     */
    private static boolean hasUnversionedChild(final NodeInfo node, Session tree) {
        for (NodeInfo child : tree.childrenOf(node)) {
            if (!child.isVersioned()) {
                return true;
            }

            if (hasUnversionedChild(child, tree)) {
                return true;
            }
        }

        return false;
    }
}
