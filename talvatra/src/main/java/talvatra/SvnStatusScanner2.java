/*
 * Runs SVNKit working-copy status scans for each item of a change set and feeds the results into
 * the caches supplied by a CacheProvider. scan may first prescan from the status cache manager.
 * Unless that manager fetches everything, it then runs scanEntry for each accepted item, which
 * drives an SVNStatusScanner through a DirectoryQueue and a StatusCollector3. Finally it marks
 * hidden files in the manager. Static helpers derive a lock state from local and remote lock IDs
 * and parse SVN date strings as GMT.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNLock;
import org.tmatesoft.svn.core.internal.wc.SVNFileUtil;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.SVNStatus;
import org.tmatesoft.svn.core.wc.ext.DefaultSVNStatusScannerOptions;
import org.tmatesoft.svn.core.wc.ext.SVNStatusScanner;

public final class SvnStatusScanner2 implements StatusScanner2 {

	private static final Logger2 log = LoggerFactory2.getLogger("talvatra.file.scanner");

	/**
	 * Returns the appropriate lock state from the given local and remote lock
	 * information.
	 *
	 * @param status
	 *            the status holding the local and remote lock information
	 * @param checkRemote
	 *            tells if remote information is available
	 * @return the lock state
	 */
	public static LockState lockStateOf(SVNStatus status, boolean checkRemote) {
		// A missing local lock is passed on as a null ID.
		return lockStateOf(status.getLocalLock() != null? status.getLocalLock().getID(): null,
				status.getRemoteLock(), checkRemote);
	}

	/**
	 * Without remote data only the local lock counts. With remote data: a local lock but no remote
	 * one gives broken, a remote lock only gives lockedElsewhere with its owner, matching IDs give
	 * ownLock, and differing IDs give stolen.
	 */
	public static LockState lockStateOf(String localLock, SVNLock remoteLock, boolean checkRemote) {
		if (!checkRemote) {
			return localLock != null ? LockState.ownLock : LockState.notLocked;
		}

		if (remoteLock == null || remoteLock.getID() == null) {
			return localLock != null ? LockState.broken : LockState.notLocked;
		}

		if (localLock == null) {
			return LockState.lockedElsewhere(remoteLock.getOwner());
		}
		if (remoteLock.getID().equals(localLock)) {
			return LockState.ownLock;
		}

		return LockState.stolen;
	}

	/**
	 * Only entries that are hidden files are refreshed; directories and visible files are skipped.
	 */
	public static void markCachedLocks(final List items, final StatusCacheManager cache) {
		for (Iterator it = items.iterator(); it.hasNext();) {
			final ScanItem item = (ScanItem) it.next();
			if (!item.isDirectory() && item.isHidden()) {
				cache.refreshFile(item.getPath().getFile(), true);
			}
		}
	}

	/**
	 * Replaces T with a space and cuts at the first dot, turning yyyy-MM-ddTHH:mm:ss.fraction into
	 * yyyy-MM-dd HH:mm:ss parsed as GMT, so fractional seconds are lost. Null yields null, a
	 * string without a dot makes substring throw StringIndexOutOfBoundsException, and a
	 * ParseException is wrapped in ClientException.
	 */
	public static Date parseSvnDate(final String dateString) {
		if (dateString == null)
			return null;
		final String spacedDate = dateString.replace('T', ' ');
		final String secondsDate = spacedDate.substring(0, spacedDate.indexOf('.'));
		try {
			// The shared formatter is locked because a DateFormat must not be used by two threads
			// at once.
			synchronized (dateFormat) {
				return dateFormat.parse(secondsDate);
			}
		} catch (final ParseException x) {
			throw new ClientException(x);
		}
	}

	private static DateFormat createDateFormat() {
		final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		return dateFormat;
	}

	private static final DateFormat dateFormat = DateFormats.createFormatter(createDateFormat());

	/**
	 * Scans one item: directories at infinite depth, files at immediates depth. The DirectoryQueue
	 * built from the path provider decides the order in which the scanner visits directories.
	 */
	@lombok.SneakyThrows
	private static void scanEntry(final ScanItem item, ExecutionSettings notifier, final ClientOptions options,
			final PathProvider handler, final ISVNEventHandler eventHandler, final boolean scanExternals,
			final StatusCache5 cache, final PropertiesListener properties,
			StatusCacheManager updateCache) {

		final RepoPath location = item.getPath();

		final PathContext paths = PathContext.of(location);
		final DirectoryQueue queue = new DirectoryQueue(handler, paths);

		final SVNStatusScanner scanner = new SVNStatusScanner(options, queue);

		scanner.setEventHandler(eventHandler);
		final boolean recursive = item.isDirectory();
		final PropertiesChangeHandler propertyEvents;
		if (properties != null) {
			propertyEvents = new PropertiesChangeHandler(paths, properties);
		} else {
			propertyEvents = null;
		}

		log.debug("Scanning " + location + " (recurse=" + recursive + ";properties=" + (properties != null)
				+ ";update-cache=" + (updateCache != null) + ")");

		final long start = System.currentTimeMillis();

		final File rootPath = resolveScanDirectory(location.getFile());

		if (updateCache != null) {
			// If invalidating the scan root fails, the update cache is dropped for this item, so
			// neither the collector nor commitPending sees it.
			if (!updateCache.invalidate(rootPath, recursive)) {
				updateCache = null;
			}
		}

		final StatusCollector3 collector = new StatusCollector3(location, recursive,
						notifier, paths,
						cache, updateCache);

		final DefaultSVNStatusScannerOptions scannerOptions = new DefaultSVNStatusScannerOptions(
						true, false,
						scanExternals, false, false, false, true);

		// The collector fills two of the handler arguments. commitPending runs only after doStatus
		// returns, so an exception from the scan skips it.
		scanner.doStatus(rootPath, location.isRoot(), (recursive ? SVNDepth.INFINITY
						: SVNDepth.IMMEDIATES), scannerOptions, collector, propertyEvents,
						collector);
		if (updateCache != null) {
			updateCache.commitPending(rootPath, recursive);
		}

		log.debug("  Core scanning took " + (System.currentTimeMillis() - start) / 1000d + " seconds.");
	}

	/**
	 * Non-directories are returned as given. Without symlink support, the last name is replaced by
	 * its canonical form under the given parent. A failure to canonicalise is logged and the given
	 * path is kept.
	 */
	private static File resolveScanDirectory(final File scanDirectory) {
		if (!scanDirectory.isDirectory())
			return scanDirectory;

		/* Where symbolic links are supported, keep the directory as given */
		if (SVNFileUtil.symlinksSupported())
			return scanDirectory;

		/* Otherwise use the canonical name of the directory below its given parent */

		final File parent = scanDirectory.getParentFile();
		try {
			// A directory with no parent is canonicalised in full.
			if (parent == null)
				return scanDirectory.getCanonicalFile();

			return new File(parent, scanDirectory.getCanonicalFile().getName());
		} catch (final IOException x) {
			log.error(x.getMessage(), x);
			return scanDirectory;
		}
	}

	private final StatusCacheManager cache;
	private final ValueSource sessionFactory;
	private final ClientFactory repository;

	/**
	 * repository and sessionFactory are checked, but cache may be null, which turns off
	 * prescanning, invalidation and lock marking.
	 */
	public SvnStatusScanner2(final ClientFactory repository, final ValueSource sessionFactory,
			final StatusCacheManager cache) {
		this.cache = cache;
		this.repository = Preconditions.check(repository);
		this.sessionFactory = Preconditions.check(sessionFactory);
	}

	public void scan(final ChangeSet2 changeSet, final PathProvider handler,
			final ISVNEventHandler eventHandler, final MessageHandler notifier, final boolean scanExternals,
			final CacheProvider cacheProvider, final PropertiesListener properties) {
		final ClientOptions options = repository.getOptions();
		// The items are copied once so that both loops below walk the same fixed list.
		final List items = new ArrayList(changeSet.getItems());

		final StatusCache5 fallback = cacheProvider.getFallbackCache();
		// Prescanning needs an enabled manager and a cache from the provider. Inside this block
		// the local cache shadows the field, which is reached through this.cache.
		if (cache != null && cache.isEnabled() && cacheProvider.getCache() != null) {
			notifier.logOther(Messages2.format("Querying Cache"));

			// Prescan cache

			final StatusCache5 cache = cacheProvider.getCache();

			for (Iterator it = items.iterator(); it.hasNext();) {
				final ScanItem item = (ScanItem) it.next();
				final RepoPath location = item.getPath();
				final boolean recursive = item.isDirectory();

				log.debug("Prescanning " + location + " (recurse=" + recursive + ";properties="
						+ (properties != null) + ")");

				final long start = System.currentTimeMillis();

				final PathContext paths = PathContext.of(location);
				final PathScanContext cacheContext = new PathScanContext(location, recursive, notifier,
						paths, cache, options);
				this.cache.fetchInto(cacheContext, location.getFile(), recursive);

				log.debug("  Prescanning scanning took " + (System.currentTimeMillis() - start) / 1000d
						+ " seconds.");
			}
		}

		notifier.logOther(Messages2.format("Local Refreshing"));

		StatusCacheManager updateCache = this.cache;
		// When the manager fetches everything, the local scan is skipped entirely. Otherwise a
		// failed sync drops the manager for the rest of the call, including lock marking.
		if (updateCache == null || !updateCache.isFetchAll()) {
			if (updateCache != null) {
				if (!updateCache.sync()) {
					updateCache = null;
				}
			}

			// Scan for new information
			for (Iterator it = items.iterator(); it.hasNext();) {
				final ScanItem item = (ScanItem) it.next();

				// Items the fallback cache does not accept are not scanned at all.
				if (!fallback.accepts(item.getPath())) {
					continue;
				}
				// The manager reaches scanEntry only when it is remote; a non-remote manager is
				// still flushed and used for lock marking.
				scanEntry(item, notifier, options, handler, eventHandler, scanExternals, fallback, properties,
						updateCache != null && updateCache.isRemote() ? updateCache : null);
			}

			if (updateCache != null) {
				updateCache.flushQueue();
			}
		}

		// Lock marking also runs when the manager fetches everything, because updateCache is still
		// set in that case.
		if (updateCache != null) {
			markCachedLocks(items, updateCache);
		}

	}

}
