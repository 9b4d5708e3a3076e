/*
 * Chooses the revision pair to use for each svn:externals definition met during an SVNKit
 * operation. Without pinning, an external keeps its own revision and peg revision. An external
 * under the filter location also keeps its own pair. Every other pinned external gets the
 * pegRevision argument in place of its own revision.
 */
package talvatra;

import java.io.File;

import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.wc.ISVNExternalsHandler;
import org.tmatesoft.svn.core.wc.SVNRevision;

public final class ExternalRevisionHandler implements ISVNExternalsHandler {
    private final boolean pinExternals;
    private final RepositoryLocation externalFilter;

    public ExternalRevisionHandler(boolean pinExternals, RepositoryLocation externalFilter) {
        this.pinExternals = pinExternals;
        this.externalFilter = externalFilter;
    }

    public SVNRevision[] handleExternal(File parent, SVNURL externalsURL, SVNRevision externalsRevision, SVNRevision externalsPegRevision, String externalsPath, SVNRevision pegRevision) {
        if (!pinExternals) {
            return new SVNRevision[]{externalsRevision, externalsPegRevision};
        }
        if (externalFilter != null) {
            RepositoryLocation location = RepositoryLocation.fromSvnUrl(externalsURL);
            if (externalFilter.isAncestorOf(location)) {
                return new SVNRevision[]{externalsRevision, externalsPegRevision};
            }
        }
        return new SVNRevision[]{pegRevision, externalsPegRevision};
    }
}
