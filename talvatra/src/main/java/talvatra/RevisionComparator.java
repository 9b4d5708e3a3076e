/*
 * Orders RefreshTarget values by the URL of each one's revision target, delegating to a
 * UrlComparator; RefreshTask6 sorts targets with it before grouping them by cache.
 */
package talvatra;

import java.util.Comparator;

class RevisionComparator
    implements Comparator
{
    public int compare(Object o1, Object o2)
    {
        return compareTargets((RefreshTarget)o1, (RefreshTarget)o2);
    }

    public int compareTargets(RefreshTarget group1, RefreshTarget group2)
    {
        return delegate.compare(group1.getTarget().getUrl(), group2.getTarget().getUrl());
    }

    RevisionComparator(RefreshTask6 task, UrlComparator comparator)
    {
        this.owner = task;
        this.delegate = comparator;
    }

    final UrlComparator delegate;

    final RefreshTask6 owner;
}
