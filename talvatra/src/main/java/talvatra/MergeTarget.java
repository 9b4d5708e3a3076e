package talvatra;

import java.util.Set;

/**
 * The target of a previewed extended merge, as the merge preview hands it to the merge command: the
 * merge entries of the preview's rows, the merge relations and the log the merge reports to.
 */
public final class MergeTarget {
  private final Set entries;
  private final MergeRelations relations;
  private final Logger2 log;

  public MergeTarget(Set entries, MergeRelations relations, Logger2 log) {
    this.entries = entries;
    this.relations = relations;
    this.log = log;
  }
}
