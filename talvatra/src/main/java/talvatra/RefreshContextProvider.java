/*
 * Builds a client context for repository updates using the update timeouts and the location of the
 * first refresh source in the list, which must be non-empty; construction is delegated to the
 * owning CacheRefreshTask2.
 */
package talvatra;

import java.util.List;

import org.tmatesoft.svn.util.SVNDebugLog;

class RefreshContextProvider
    implements ClientContext
{
    public ClientProvider createContext()
    {
        TimeoutSettings timeouts = CacheRefreshTask2.getTimeouts(true);
        RefreshSource source = (RefreshSource)entries.get(0);
        ValueSource location = source.getLocation();
        return owner.createContext(timeouts, SVNDebugLog.getDefaultLog(), location);
    }

    RefreshContextProvider(CacheRefreshTask2 task, List list)
    {
        this.owner = task;
        this.entries = list;
    }

    final List entries;

    final CacheRefreshTask2 owner;
}
