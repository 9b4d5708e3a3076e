/*
 * Immutable pairing of a source path and a target path with their similarity score. As a commit
 * node it is represented by its target.
 */
package talvatra;

/**
 * Readonly data class.
 */
public final class MoveCandidate implements CommitNode {
  private final RepoPath source, target;
  private final double similarity;


  public MoveCandidate(RepoPath source, RepoPath target, double similarity) {
    this.source = source;
    this.target = target;
    this.similarity = similarity;
  }

  /**
   * The target, not the source, gives the node shown for this candidate.
   */
  public PathNode getNode() {
    return target.toNode();
  }

  public RepoPath getSource() {
    return source;
  }

  public RepoPath getTarget() {
    return target;
  }

  public double getSimilarity() {
    return similarity;
  }
}
