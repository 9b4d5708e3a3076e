/*
 * Coordinates refresh work across background queues under a shared TransactionManager lock.
 * scheduleRefresh puts a RefreshTask6 on the main queue; that task calls back into scheduleUpdate,
 * which queues a CacheRefreshTask2 per cache, on a per-cache queue for updates or on one shared
 * query queue otherwise. One CancelTracker is passed to every task created here.
 */
package talvatra;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TransactionRefresher
{
  public static final Logger2 log = LoggerFactory2.getLogger("talvatra.transaction.refresh");

  public TransactionRefresher(AuthProvider repository, TransactionManager lock, RefreshStateListener listener,
    RepositoryProfiles settings, SvnServeManager sessionFactory)
  {
    this.repository = repository;
    this.lock = lock;
    mainQueue = new RunnableQueue(null, "Transaction-Refresher (main)");
    queryQueue = new RunnableQueue(null, "Transaction-Refresher (query)");
    cacheQueues = new HashMap();
    this.listener = listener;
    this.settings = settings;
    this.sessionFactory = sessionFactory;
    cancellation = new CancelTracker();
  }

  /**
   * Idle means the main queue and every per-cache queue are idle; the loop returns false at the
   * first busy per-cache queue.
   */
  public boolean isIdle()
  {
    synchronized(lock)
    {
      if(!mainQueue.isIdle())
        return false;
      Iterator iterator = cacheQueues.keySet().iterator();
      LogCache cache;
      do
      {
        if(!iterator.hasNext())
          return true;
        cache = (LogCache)iterator.next();
      } while(((RunnableQueue)cacheQueues.get(cache)).isIdle());
      return false;
    }
  }

  public void scheduleRefresh(List entrySets, boolean update, Collection entries, boolean fetchRevisions)
  {
    // The tracker is reset only for requests that fetch revisions, before the task is queued, so a
    // cancel from an earlier run stays set for other requests.
    if(fetchRevisions)
      cancellation.reset();
    synchronized(lock)
    {
      mainQueue.enqueue(new RefreshTask6(entrySets, update, entries, repository, listener, settings, sessionFactory, this, fetchRevisions, cancellation));
    }
  }

  public void scheduleUpdate(LogCache cache, List entries, Map refreshGroups, boolean update)
  {
    synchronized(lock)
    {
      RunnableQueue queue;
      String name = cache.getName();
      // Update runs get a queue per cache, created on first use and named after the cache, so each
      // cache has its own update queue.
      if(update)
      {
        queue = (RunnableQueue)cacheQueues.get(cache);
        if(queue == null)
        {
          queue = new RunnableQueue(null, (new StringBuilder()).append("Transaction-Refresher (").append(name).append(")").toString());
          cacheQueues.put(cache, queue);
        }
      } else
      {
        queue = queryQueue;
      }
      // Pending tasks for the same cache are removed first, so at most one queued task per cache
      // waits on this queue after the call.
      removeRunnablesFor(queue, cache);
      // The listener hears onRefreshing before the task is queued.
      listener.onRefreshing(entries);
      queue.enqueue(new CacheRefreshTask2(cache, entries, refreshGroups, update, listener, settings, sessionFactory, cancellation));
    }
  }

  /**
   * Removes pending tasks whose cache is the same object as cache and logs once if any were
   * removed. Every pending runnable on the queue is cast to CacheRefreshTask2.
   */
  private static void removeRunnablesFor(RunnableQueue queue, LogCache cache)
  {
    boolean removed = false;
    CacheRefreshTask2 existing;
    for(Iterator iterator = queue.getPendingRunnables().iterator(); iterator.hasNext();)
    {
      Runnable runnable = (Runnable)iterator.next();
      existing = (CacheRefreshTask2)runnable;
      if(existing.getCache() != cache)
        continue;
      queue.removePending(existing);
      removed = true;
    }

    if(removed)
      log.info((new StringBuilder()).append("Reconfigured runnable queue ").append(queue.getWorkerName()).append(" for cache ").append(cache.getName()).append(".").toString());
  }

  private final RunnableQueue mainQueue;

  private final RunnableQueue queryQueue;

  /**
   * Maps each LogCache to its update queue; this class only ever adds entries.
   */
  private final Map cacheQueues;

  private final RefreshStateListener listener;

  private final AuthProvider repository;

  private final TransactionManager lock;

  private final RepositoryProfiles settings;

  private final SvnServeManager sessionFactory;

  private final CancelTracker cancellation;
}
