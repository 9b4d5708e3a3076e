/*
 * Completion callback that also supplies indent settings and receives the absolute path chosen by
 * Save As.
 */
package talvatra;

public interface SaveTarget extends CompletionCallback {
    IndentSettings getDocument();

    void setFilePath(String filePath);
}
