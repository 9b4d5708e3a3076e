/*
 * Looks up the tag/branch layout for a repository URL in a LayoutStore and returns it as an
 * SvnTagBranchLayout, passing it through a BidirectionalConverter built on LayoutCreator.
 */
package talvatra;

import com.miratra.openapi.talvatra.tagbranch.SvnTagBranchLayout;
import com.miratra.openapi.talvatra.tagbranch.SvnTagBranchLayouts;

import org.tmatesoft.svn.core.SVNURL;

public class SvnTagBranchLayoutsImpl implements SvnTagBranchLayouts {
    private final LayoutStore repositories;
    private final BidirectionalConverter layoutCache;

    public SvnTagBranchLayoutsImpl(final LayoutStore layoutStore) {
        repositories = layoutStore;
        this.layoutCache = new BidirectionalConverter(new LayoutCreator(this));
    }

    public SvnTagBranchLayout getTrunkTagBranchLayout(final SVNURL svnurl) {
        // The search starts from the URL's parent location, not the URL itself; when no layout
        // matches, the method returns null.
        final TagBranchLayout layout = repositories.findLayout(RepositoryLocation.fromUrlParent(svnurl), true);
        if (layout == null) {
            return null;
        }
        return (SvnTagBranchLayout) layoutCache.convert(layout);
    }
}
