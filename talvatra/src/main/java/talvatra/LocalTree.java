/*
 * Refreshes the versioned state of working-copy nodes by running a status scanner over a change
 * set and feeding the results into a LocalTreePair. create chooses the scanner: a
 * TreeStatusScanner when the working copy has changes and fetchAll is off, otherwise
 * SvnStatusScanner2, optionally replaced by the static interceptor. scanTree reads the status
 * source and refreshes status under the working copy's lock, scans outside the lock, then retakes
 * the lock to restore that source, sync changelists and recompute changes. Nodes reported as
 * changed can trigger a cleanup of their first versioned nodes, followed by a full rescan of the
 * roots.
 */
package talvatra;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.tmatesoft.svn.core.wc.SVNChangelistClient;
import org.tmatesoft.svn.core.wc.SVNWCClient;
import org.tmatesoft.svn.core.wc.ext.SVNStatusScanner;
import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;

public final class LocalTree {

	public static final SvnDepth2 DEFAULT_DEPTH = SvnDepth2.FALLBACK;

	private static final Logger2 log = LoggerFactory2.getLogger("talvatra.file.localtree");

	/**
	 * Shared by all instances; a new value only affects create calls made after setInterceptor.
	 */
	private static NodeTransformer interceptor;

	public static void setInterceptor(final NodeTransformer interceptor) {
		LocalTree.interceptor = interceptor;
	}

	public static LocalTree create(final ClientFactory repository,
			final WorkingCopy workingCopy, final boolean fetchAll, final Finishable2 fetchAllFlusher,
			final StatusCacheManager cache, final ValueSource sessionFactory) {

		final StatusScanner2 scanner;
		// A working copy with changes and fetchAll off gets the tree-based scanner; every other
		// combination uses the plain SVN scanner.
		if (workingCopy.hasChanges() && !fetchAll) {
			scanner = new TreeStatusScanner(workingCopy, repository, sessionFactory, cache);
		} else {
			scanner = new SvnStatusScanner2(repository, sessionFactory, cache);
		}
		final StatusScanner2 actualScanner;
		if (interceptor != null) {
			// Whatever the interceptor returns is used as the scanner, in place of the one chosen
			// above.
			actualScanner = interceptor.transform(scanner, workingCopy);
		} else {
			actualScanner = scanner;
		}

		return new LocalTree(actualScanner, repository, fetchAllFlusher);
	}

	/**
	 * Builds a scanner without a status cache and passes null as the finish callback.
	 */
	public static LocalTree create(final ClientFactory repository, final ValueSource sessionFactory) {
		return new LocalTree(new SvnStatusScanner2(repository, sessionFactory, null), repository, null);
	}

	public static void applyStatus(final NodeInfo node,
			final SVNStatusEx status, final boolean considerExternals,
			final boolean statusExtended, final Session graph, final boolean fetchAll) {
		LocalTreeUpdater.updateNode(node, status, considerExternals, statusExtended, graph, fetchAll);
	}

	private final StatusScanner2 scanner;
	private final ClientFactory context;
	/**
	 * Finish callback handed to every LocalTreePair this instance builds; it is null when built
	 * through the two-argument create.
	 */
	private final Finishable2 pathProvider;

	private LocalTree(final StatusScanner2 scanner, final ClientFactory context, final Finishable2 pathProvider) {
		this.scanner = scanner;
		this.context = context;
		this.pathProvider = pathProvider;
	}

	/**
	 * Refreshes the given working copy.
	 */
	public void scanTree(final WorkingCopy workingCopy, final ChangeSet2 changes,
			final PathProvider streamFactory, final MessageHandler statusHandler, final CancelFlag2 cancellable,
			final boolean scanExternals, final boolean autoCleanup) {

		if (log.isDebugEnabled()) {
			log.debug("Scanning " + workingCopy.getRoots() + " for " + changes.getItems());
		}

		final Entries fileProperties;
		// The host status source is captured and status refreshed under the working copy's lock;
		// the long scan that follows runs without holding it.
		synchronized (workingCopy) {
			fileProperties = workingCopy.getHostStatusSource();
			workingCopy.refreshStatus(context);
		}

		// Both collections are filled during the scan and then consumed by the changelist sync
		// below.
		final Map changedLockRoots = new HashMap();
		final Set invalidSubtrees = new HashSet();
		scanWithCache(workingCopy.getNodes(), workingCopy.getChangeSet(), fileProperties, scanExternals,
				autoCleanup, changes, streamFactory, changedLockRoots, statusHandler, cancellable,
				workingCopy.getOptions(), invalidSubtrees);

		// Under the lock again, the source captured before the scan is written back before the
		// options are told the scan is done.
		synchronized (workingCopy) {
			workingCopy.setStatusSource(fileProperties);
			workingCopy.getOptions().onDone();

			ChangeSetModel changeset = workingCopy.getChangeSet();
			// Changelist sync runs only when the working copy has a change set model.
			if (changeset != null) {
				final SVNChangelistClient changelistClient = context.createChangelistClient(null);
				final SVNStatusScanner statusClient = context.createStatusScanner(null);
				final ChangelistUpdater sync = new ChangelistUpdater(changelistClient,
								statusClient, new StatusFilter());
				sync.syncChangelists(changeset, changedLockRoots, invalidSubtrees);
			}

			workingCopy.refreshStatusMap(context);
			workingCopy.recomputeChanges();
		}
	}

	/**
	 * Scans one root without a change set model, path provider, lock map or listener. autoCleanup
	 * is off, so no cleanup rescan follows. Returns the same root object it was given.
	 */
	public RootNode scanNode(final RootNode root, final Entries fileProperties,
							 final ChangeSet2 changes, final MessageHandler messageHandler,
							 final CancelFlag2 favoriteCancellable, final boolean scanExternals) {
		final Set ignored = new HashSet();
		scanWithCache(NodeList.ofSingle(root), null, fileProperties, scanExternals, false, changes, null, null,
				messageHandler, favoriteCancellable, null, ignored);
		return root;
	}

	private void scanWithCache(final NodeList roots, final ChangeSetModel changeset,
			final Entries fileProperties, final boolean scanExternals, final boolean autoCleanup, final ChangeSet2 changes,
			final PathProvider handler, final Map changedLockLocations,
			final MessageHandler messageHandler, final CancelFlag2 cancellable, final StatusListener2 listener,
			final Set invalidSubtrees) {

		// Both roots and fileProperties must be non-null before any handler is built.
		Preconditions.check(roots);
		Preconditions.check(fileProperties);
		final ExecutionSettings clientOptions = ClockSource.getSettings();

		final CancellableEventHandler2 cancelHandler = new CancellableEventHandler2(clientOptions, cancellable);

		final LocalTreePair treePair = new LocalTreePair(roots, listener, changeset, cancellable,
				fileProperties, pathProvider, changedLockLocations, invalidSubtrees);
		final PropertyCollector propertyEventHandler;
		// Property events reach the scanner only when at least one provider is editable; otherwise
		// the scanner gets null.
		if (hasUnresolvedEntries(fileProperties)) {
			propertyEventHandler = new PropertyCollector(roots, listener,
					fileProperties.getProviders(), cancellable);
		} else {
			propertyEventHandler = null;
		}

		// refresh sits in finally, so the pair is refreshed with the change set even when the scan
		// throws or is cancelled.
		try {
			scanner.scan(changes, handler, new CancellableEventHandler(cancelHandler), messageHandler,
					scanExternals, treePair, propertyEventHandler);
		} finally {
			treePair.refresh(changes);
		}

		final Set conflicted = treePair.getChangedNodes();
		// Cleanup needs both autoCleanup and at least one changed node; an empty set skips it.
		if (autoCleanup && !conflicted.isEmpty()) {
			cleanupAndRescan(roots, changeset, handler, context, messageHandler, cancellable, conflicted,
					listener, fileProperties);
		}
	}

	/**
	 * SneakyThrows lets checked exceptions from doCleanup propagate without a throws clause.
	 */
	@lombok.SneakyThrows
	private void cleanupAndRescan(final NodeList roots, final ChangeSetModel changeset,
								  final PathProvider handler, final ClientFactory context, final ExecutionSettings notifier,
								  final CancelFlag2 cancellable, final Set conflicted, final StatusListener2 listener,
								  final Entries fileProperties) {

		final SVNWCClient statusClient = context.createWCClient(null);

		final Set conflictedRoots = new UniqueList();
		// Each conflicted node is replaced by its first versioned node, which must exist;
		// collecting into a UniqueList gathers the cleanup targets.
		for (final Iterator it = conflicted.iterator(); it.hasNext();) {
			final NodeInfo node = TreeUtil.findFirstVersioned((VersionedNode) it.next());
			Preconditions.check(node);
			conflictedRoots.add(node);
		}

		// Every target is cleaned up before any rescan starts.
		for (final Iterator it = conflictedRoots.iterator(); it.hasNext();) {
			final NodeInfo node = (NodeInfo) it.next();
			final File target = node.getLocation().getFile();

			log.info("Cleaning up " + target);

			notifier.setText("Cleaning up " + node.getLocation().getUrlPath());
			statusClient.doCleanup(target);
		}

		final ExecutionSettings clientOptions = ClockSource.getSettings();
		// The rescan's event handler is built without a cancel flag.
		final CancellableEventHandler2 cancelHandler = new CancellableEventHandler2(clientOptions, null);

		// The rescan covers every root in full, built from each root's scan item, not from the
		// change set that was first scanned.
		final ChangeSet2 workingCopyChanges = new ChangeSet2();
		for (final Iterator it = roots.iterator(); it.hasNext();) {
			final RootNode root = (RootNode) it.next();
			workingCopyChanges.addItem(root.toScanItem());
		}

		// With no lock map or invalid-subtree set, the rescan does not feed the changelist sync;
		// externals and property collection are also off for it.
		final LocalTreePair treePair = new LocalTreePair(roots, listener, changeset, cancellable,
				fileProperties, pathProvider, null, null);

		try {
			scanner.scan(workingCopyChanges, handler, new CancellableEventHandler(cancelHandler),
					new ForwardingLogger(ClockSource.getSettings()), false, treePair, null);
		} finally {
			treePair.refresh(workingCopyChanges);
		}
	}

	/**
	 * True as soon as one provider is editable; an empty provider list yields false.
	 */
	private static boolean hasUnresolvedEntries(final Entries fileProperties) {
		for (final Iterator it = fileProperties.getProviders().iterator(); it.hasNext();) {
			if (((EntryPropertyProvider) it.next()).isEditable())
				return true;
		}
		return false;
	}
}
