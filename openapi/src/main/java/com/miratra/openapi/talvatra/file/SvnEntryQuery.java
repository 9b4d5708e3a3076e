package com.miratra.openapi.talvatra.file;

/**
 * Both lookups accept files and directories alike, and either may return null.
 */
public interface SvnEntryQuery {
    /**
     * @return the tag or branch name as String for which the given file or directory is included or null, if it is not covered by the tag browser.
     */
    public String getTagBranchName( SvnEntry svnEntry );

    /**
     * @return the SVN profile name as String for which the given file or directory is included or null if not version controlled.
     */
    public String getRepositoryProfileUserName( SvnEntry svnEntry );
}
