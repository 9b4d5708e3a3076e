/*
 * Wraps each target of a TargetSet as an SvnDirectoryAdapter once, at construction, and exposes
 * the adapters as a read-only set. populateMap lets an EntryQuery map each adapter back to its
 * entry.
 */
package talvatra;

import com.miratra.openapi.talvatra.file.SvnDirectory;
import com.miratra.openapi.talvatra.file.gui.SelectedSvnDirectories;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class SelectedDirectories implements SelectedSvnDirectories {
    private final TargetSet selection;
    private final Set directories;

    public SelectedDirectories(TargetSet selection) {
        this.selection = Preconditions.checkNotNull(selection);
        this.directories = new HashSet();
        for (NodeInfo nodeInfo : (Set<NodeInfo>) selection.targets()) {
            this.directories.add(new SvnDirectoryAdapter(nodeInfo));
        }
    }

    public boolean hasSelected() {
        // Counts the underlying targets, not the wrapped set.
        return this.selection.targets().size() > 0;
    }

    public SvnDirectory getDirectory() {
        // A directory is returned only when exactly one is held; none or several give null.
        return this.directories.size() == 1 ? (SvnDirectoryAdapter) this.directories.iterator().next() : null;
    }

    public Set getDirectories() {
        return Collections.unmodifiableSet(this.directories);
    }

    public void populateMap(Map map) {
        for (SvnDirectoryAdapter directory : (Set<SvnDirectoryAdapter>) this.directories) {
            map.put(directory, directory.getEntry());
        }
    }
}
