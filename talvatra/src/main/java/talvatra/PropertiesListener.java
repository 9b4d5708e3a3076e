/*
 * Receives a path together with its changed property set.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNProperties;

public interface PropertiesListener {
    void onPropertiesChanged(RepoPath path, SVNProperties properties);
}
