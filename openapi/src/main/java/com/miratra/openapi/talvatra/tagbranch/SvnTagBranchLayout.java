package com.miratra.openapi.talvatra.tagbranch;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;

/**
 * An interface to work with Tag/Branch structures of an SVN repository.
 */
public interface SvnTagBranchLayout {

    boolean isTrunk(final SVNURL location) throws SVNException;

    /**
     * Lookups come in pairs: getTagName maps a URL to a name, and getTagLocation maps the name
     * back to a URL.
     */
    String getTagName(final SVNURL location) throws SVNException;

    SVNURL getTagLocation(final String tagName) throws SVNException;

    String getBranchName(final SVNURL location) throws SVNException;

    SVNURL getBranchLocation(final String branchName) throws SVNException;
}
