/*
 * Wraps each entry of an ItemList as an SvnFileAdapter once, at construction, and exposes the
 * adapters as a read-only set. populateMap maps each adapter back to its entry for EntryQuery.
 */
package talvatra;

import com.miratra.openapi.talvatra.file.gui.SelectedSvnFiles;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class SelectedFiles implements SelectedSvnFiles {
    private final Set files;

    public SelectedFiles(ItemList entryList) {
        Preconditions.checkNotNull(entryList);
        List entries = entryList.getItems();
        // The set is sized to the entry count. Adapters that compare equal collapse into one, so
        // getCount can be smaller than the list.
        this.files = new HashSet(entries.size());
        for (ConflictEntry entry : (List<ConflictEntry>) entries) {
            this.files.add(new SvnFileAdapter(entry));
        }
    }

    public int getCount() {
        return this.files.size();
    }

    public Set getFiles() {
        return Collections.unmodifiableSet(this.files);
    }

    public void populateMap(Map map) {
        for (SvnFileAdapter svnFileAdapter : (Set<SvnFileAdapter>) this.files) {
            map.put(svnFileAdapter, svnFileAdapter.getEntry());
        }
    }
}
