/*
 * Holds one rename-map value: the first-seen path, an optional partner path, and a direction flag.
 */
package talvatra;

final class RenameRecord {

    final RepoPath source;

    final RepoPath target;

    final boolean forward;

    RenameRecord(final RepoPath source, final RepoPath target, final boolean forward) {
        this.source = source;
        this.target = target;
        this.forward = forward;
    }
}
