/*
 * Keeps one RangeSet per repository location in memory and persists the map. Writing keys each
 * RangeSet by its location's URL string and first records the set of those URLs under "locations".
 * Reading walks that list, loads each RangeSet stored under its URL and parses the URL back into a
 * location. The store is keyed by location objects, but its persisted form is keyed by URL
 * strings.
 */
package talvatra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.tmatesoft.svn.core.SVNException;

final class LocationRangeStore implements Persistable {
    private final Map rangesByLocation;

    public LocationRangeStore() {
        this.rangesByLocation = new HashMap();
    }

    public RangeSet getRanges(RepositoryLocation location) {
        return (RangeSet) rangesByLocation.get(location);
    }

    public void putRanges(RepositoryLocation location, RangeSet ranges) {
        rangesByLocation.put(location, ranges);
    }

    public void removeRanges(RepositoryLocation location) {
        rangesByLocation.remove(location);
    }

    public void writeTo(StateWriter out) {
        // If two locations share a URL string they collapse to one entry here, and the one met
        // later in iteration wins.
        Map rangeMap = new HashMap();

        for (Iterator it = rangesByLocation.keySet().iterator(); it.hasNext();) {
            RepositoryLocation info = (RepositoryLocation) it.next();
            rangeMap.put(info.getUrl().toString(), rangesByLocation.get(info));
        }

        out.writeStrings("locations", rangeMap.keySet());
        for (Iterator it = rangeMap.keySet().iterator(); it.hasNext();) {
            String url = (String) it.next();
            out.writeObject(url, (Persistable) rangeMap.get(url));
        }
    }

    public void readFrom(StateReader reader) {
        // Loading replaces the current contents rather than merging with them.
        rangesByLocation.clear();

        List keys = reader.readStrings("locations", new ArrayList());
        for (Iterator it = keys.iterator(); it.hasNext();) {
            String url = (String) it.next();
            RangeSet ranges = (RangeSet) reader.readObject(url, (Persistable) null);
            try {
                // A stored URL that no longer parses is skipped, so its ranges are not restored.
                rangesByLocation.put(RepositoryLocation.parse(url), ranges);
            }
            catch (SVNException e) {
                // Ignore
            }
        }
    }

    public Set getLocations() {
        // This is the map's live key set, so removing a location through it also removes that
        // location's ranges.
        return rangesByLocation.keySet();
    }
}
