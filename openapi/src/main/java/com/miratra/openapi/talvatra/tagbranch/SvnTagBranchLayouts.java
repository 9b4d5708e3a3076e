package com.miratra.openapi.talvatra.tagbranch;

import org.tmatesoft.svn.core.SVNURL;

/**
 * Each trunk URL has its own layout for tag and branch lookups.
 */
public interface SvnTagBranchLayouts {

    /**
     * Returns the {@link SvnTagBranchLayout} for the given trunk location.
     *
     * @param trunkLocation the trunk location to work with
     * @return the layout
     */
    SvnTagBranchLayout getTrunkTagBranchLayout(SVNURL trunkLocation);
}
