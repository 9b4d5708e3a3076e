/*
 * Fixed English strings for the log view's column titles, pane titles, search hint, buttons and
 * window title.
 */
package talvatra;

public final class LogText {
    public static String getTime() {
        return "Time";
    }

    public static String getAuthor() {
        return "Author";
    }

    public static String getPath() {
        return "Path";
    }

    public static String getRevision() {
        return "Revision";
    }

    public static String getRevisions() {
        return "Revisions";
    }

    public static String getCommitMessage() {
        return "Commit Message";
    }

    public static String getRevisionInfo() {
        return "Revision Info";
    }

    public static String getDirectories() {
        return "Directories";
    }

    public static String getFiles() {
        return "Files";
    }

    public static String getName() {
        return "Name";
    }

    public static String getCopyFrom() {
        return "Copy From";
    }

    /**
     * Wraps the given name in brackets ahead of the suffix, so "trunk" gives "[trunk] - Log".
     * String concatenation turns a null argument into "[null] - Log".
     */
    public static String getLogTitle(String s) {
        return "[" + s + "] - Log";
    }

    public static String getFileCount() {
        return "File Count";
    }

    public static String getSearchHint() {
        return "Search Author and Commit Message";
    }

    public static String getQuery() {
        return "Query";
    }

    public static String getModify() {
        return "Modify";
    }

    public static String getEdit() {
        return "Edit";
    }
}
