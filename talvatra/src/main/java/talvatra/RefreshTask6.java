/*
 * Handles one refresh request on the main queue. It looks up the log cache for each refresh
 * target, groups targets by cache and hands each group to TransactionRefresher.scheduleUpdate,
 * which queues a CacheRefreshTask2. Targets are sorted by URL first and caches by KeyComparator,
 * so scheduling follows those orders. Entries handed on are removed from entries, and whatever
 * remains is reported to the listener in the finally block, one at a time when a per-target error
 * was recorded.
 */
package talvatra;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.util.ISVNDebugLog;
import org.tmatesoft.svn.util.SVNDebugLog;

final class RefreshTask6
        implements Runnable
{
    private static final Logger2 log = LoggerFactory2.getLogger("talvatra.transaction.refresh");

    /**
     * Both flags are forced false when the tracker is already cancelled at construction. sources
     * and targets are copied into new lists, so removals in run leave the caller's collections
     * alone.
     */
    public RefreshTask6(List sources, boolean update, Collection targets, AuthProvider repository,
        RefreshStateListener listener, RepositoryProfiles settings, SvnServeManager sessionFactory, 
        TransactionRefresher refresher, boolean fetchRevisions, CancelTracker cancellation)
    {
        this.listener = listener;
        this.refresher = refresher;
        this.fetchRevisions = fetchRevisions && !cancellation.isCancelled();
        this.cancellation = cancellation;
        this.repositoryAccess = Preconditions.checkNotNull(repository);
        this.updating = update && !cancellation.isCancelled();
        this.entrySets = new ArrayList(sources);
        this.entries = new ArrayList(targets);
        this.settings = Preconditions.checkNotNull(settings);
        this.sessionFactory = sessionFactory;
    }

    /**
     * Only an SVNCancelException sets the tracker, so CacheRefreshTask2 can share this to push SVN
     * cancels into the CancelTracker.
     */
    public static void handleCancel(SVNException ex, CancelTracker cancellation)
    {
        if(ex instanceof SVNCancelException)
            cancellation.cancel();
    }

    public void run()
    {
        Exception cause = null;
        Map errors = new HashMap();
        
        try
        {
            // Never true; keeps the IOException handler below valid for the compiler
            if(false)
                throw (IOException)null;
            // index maps each RefreshTarget of every group to that group; its keys, not entries,
            // are the targets looked up.
            Map index = indexByTarget(entrySets);
            List targets = new ArrayList(index.keySet());
            log.info((new StringBuilder()).append("Refreshing ").append(entrySets.size()).
                append(" entry sets with ").append(targets.size()).append(" entries.").toString());
            // With no groups nothing is scheduled, and every entry is reported in finally.
            if(!entrySets.isEmpty())
            {
                UrlComparator comparator = new UrlComparator();
                Collections.sort(targets, new RevisionComparator(this, comparator));
                List extraFetches = new ArrayList();
                // Targets listed in extraFetches get full revision fetching in groupByCache; this
                // needs fetchRevisions to have survived the constructor's cancel check.
                if(fetchRevisions)
                {
                    RefreshTarget pending;
                    for(Iterator iterator = entries.iterator(); iterator.hasNext(); extraFetches.add(pending.getTarget()))
                        pending = (RefreshTarget)iterator.next();

                }
                Map queued = groupByCache(targets, repositoryAccess, extraFetches, index, errors);
                List caches = new ArrayList(queued.keySet());
                Collections.sort(caches, new KeyComparator());
                LogCache cache;
                List batch;
                // The for-update clause schedules the batch after the body removes it from
                // entries, so a scheduled entry is reported by its CacheRefreshTask2 and not here.
                for(Iterator cacheIterator = caches.iterator(); cacheIterator.hasNext(); refresher.scheduleUpdate(cache, batch, index, updating))
                {
                    cache = (LogCache)cacheIterator.next();
                    batch = (List)queued.get(cache);
                    entries.removeAll(batch);
                }

            }
        }
        catch(SVNException ex)
        {
            log.error(ex.getMessage(), ex);
            handleCancel(ex, cancellation);
            cause = ex;
        }
        catch(IOException ex)
        {
            log.error(ex.getMessage(), ex);
            cause = ex;
        }
        finally
        {
            // A failure of the whole run reports all entries still held; otherwise entries with
            // their own recorded error are reported singly with it, and the rest together with a
            // null cause.
            if(cause != null)
                listener.onRefreshFailed(entries, cause);
            else
            {
                List successful = new ArrayList();
                RefreshTarget entry;
                SVNException error;
                for(Iterator entryIterator = entries.iterator(); entryIterator.hasNext();)
                {
                    entry = (RefreshTarget)entryIterator.next();
                    error = (SVNException)errors.get(entry);
                    if(error != null)
                    {
                        listener.onRefreshFailed(Collections.singletonList(entry), error);
                        continue;
                    }
                    successful.add(entry);
                }

                listener.onRefreshFailed(successful, cause);
            }
        }
    }

    /**
     * Resolves each target's cache in the given order and buckets targets per cache. An
     * SVNException for one target is logged and stored in errors under that target, and the loop
     * carries on with the rest. Targets whose lookup returns no cache land in neither the result
     * nor errors.
     */
    private Map groupByCache(List ordered, AuthProvider repository, Collection extraFetches, Map groups, Map errors)
        throws SVNException
    {
        Map result = new HashMap();
        Iterator iterator = ordered.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            RefreshTarget target = (RefreshTarget)iterator.next();
            try
            {
                // Full fetching is asked for only while no cancel has been seen and the target is
                // in extraFetches, so a cancel raised by an earlier target turns it off for the
                // rest.
                LogCache cache = fetchTarget(repository, target, !cancellation.isCancelled() && extraFetches.contains(target.getTarget()), groups);
                if(cache != null)
                {
                    List list = (List)result.get(cache);
                    if(list == null)
                    {
                        list = new ArrayList();
                        result.put(cache, list);
                    }
                    list.add(target);
                }
                continue;
            }
            catch(SVNException ex)
            {
                handleCancel(ex, cancellation);
                log.error(ex.getMessage(), ex);
                errors.put(target, ex);
            }
        } while(true);
        return result;
    }

    /**
     * Builds a client factory for the target's source location and asks the AuthProvider for the
     * target's cache, returning null when no session comes back. Full fetches use the default
     * timeouts, others the non-update timeouts of CacheRefreshTask2 (10 s connect, 60 s read by
     * default). The factory is disposed whether or not authorize throws.
     */
    private LogCache fetchTarget(AuthProvider repository, RefreshTarget entry, boolean fetchRevisions, Map groups)
        throws SVNException
    {
        RevisionTarget target = entry.getTarget();
        // The target must be a key of groups, which holds for targets taken from index.
        RefreshSource source = ((RefreshGroup)groups.get(entry)).getSource();
        ValueSource location = source.getLocation();
        TimeoutSettings timeouts = fetchRevisions ? TimeoutSettings.loadDefaults() : CacheRefreshTask2.getTimeouts(false);
        ClientFactory provider = createContext(timeouts, SVNDebugLog.getDefaultLog(), location).getClientFactory();
        try
        {
            CacheResult session = repository.authorize(target.getUrl(), target.getUrl(), provider, location, true, fetchRevisions, 
                fetchRevisions);
            return session == null ? null : session.getCache();
        }
        finally
        {
            provider.dispose();
        }
    }

    private ClientProvider createContext(TimeoutSettings timeouts, ISVNDebugLog log, ValueSource location)
    {
        ClientOptions options = ClientOptions.defaults();
        SvnAuthenticationManager manager = SvnAuthenticationManager.create(timeouts, settings, cancellation, location);
        options.setAuthManager(manager);
        return ContextFactory.create(options, manager, log, 
            null, new SvnServeSessionListener(settings, sessionFactory));
    }

    /**
     * Inverts groups into a target-to-group map; a target object found in two groups maps to the
     * group seen last, since put overwrites.
     */
    private static Map indexByTarget(Collection entrySets)
    {
        Map result = new HashMap();
        RefreshGroup entrySet;
        RefreshTarget target;
        for(Iterator iterator = entrySets.iterator(); iterator.hasNext();)
        {
            entrySet = (RefreshGroup)iterator.next();
            for(Iterator targetIterator = entrySet.getTargets().iterator(); targetIterator.hasNext(); 
                result.put(target, entrySet))
                target = (RefreshTarget)targetIterator.next();
        }
        return result;
    }

    private final RefreshStateListener listener;

    private final TransactionRefresher refresher;

    private final boolean fetchRevisions;

    private final boolean updating;

    private final ArrayList entrySets;

    /**
     * Starts as a copy of the requested targets and shrinks as batches are scheduled; what is left
     * is what finally reports.
     */
    private final ArrayList entries;

    private final RepositoryProfiles settings;

    private final SvnServeManager sessionFactory;

    private final AuthProvider repositoryAccess;

    private final CancelTracker cancellation;

}
