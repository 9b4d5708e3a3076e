/*
 * Decides which changed paths the watcher ignores: a path ending at the admin directory is
 * ignored, and so is a path inside it unless it ends with StatusUtils.ENTRIES_PATH.
 */
package talvatra;

final class WatchFilter {
    private static final String adminDirSuffix = "/" + WorkingCopyUtils.ADMIN_DIR_NAME;
    private static final String adminDirPrefix = WatchFilter.adminDirSuffix + "/";

    public boolean isIgnored(String filename) {
        // Backslashes become slashes so the same checks work for Windows paths.
        filename = filename.replace('\\', '/');
        if (filename.endsWith(adminDirSuffix))
            return true;
        if (!filename.contains(adminDirPrefix))
            return false;
        return !filename.endsWith(StatusUtils.ENTRIES_PATH);
    }
}
