package org.tmatesoft.svn.core.wc.ext;

import java.io.File;
import java.util.Collection;

/**
 * Holds an unversioned root found during a scan: where the working copy ends, the ignore patterns
 * from its parent, and the admin area root path. All fields are final and set once.
 */
class SVNStatusScannerUnversionedRoot {

    private final File/*Internal*/ wcEnd;
    private final Collection/*String*/ parentIgnorePatterns;
    private final String adminAreaRootPath;

    SVNStatusScannerUnversionedRoot(File wcEnd, Collection ignorePatterns, String adminAreaRootPath) {
        this.wcEnd = wcEnd;
        this.parentIgnorePatterns = ignorePatterns;
        this.adminAreaRootPath = adminAreaRootPath;
    }
    
    public File getWcEnd() {
        return wcEnd;
    }

    public Collection getParentIgnorePatterns() {
        return parentIgnorePatterns;
    }

    public String getAdminAreaRootPath() {
        return adminAreaRootPath;
    }

}
