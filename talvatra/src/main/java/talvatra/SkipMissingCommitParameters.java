/*
 * Commit parameters that skip missing files and directories instead of deleting or failing on
 * them; the deletion callbacks answer true for directories and false for files.
 */
package talvatra;

import java.io.File;

import org.tmatesoft.svn.core.wc.ISVNCommitParameters;

public final class SkipMissingCommitParameters implements ISVNCommitParameters
{
    public ISVNCommitParameters.Action onMissingFile(File file) {
        return ISVNCommitParameters.SKIP;
    }

    public ISVNCommitParameters.Action onMissingDirectory(File file) {
        return ISVNCommitParameters.SKIP;
    }

    public boolean onDirectoryDeletion(File file) {
        return true;
    }

    public boolean onFileDeletion(File file) {
        return false;
    }
}
