/*
 * Anything that can report a RepoPath for itself.
 */
package talvatra;

public interface PathProvider {
    RepoPath getPath();
}
