/*
 * Holds the move candidates found for one added path, which is named source here, in the order the
 * caller gives them.
 */
package talvatra;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class MoveGroup {
  private final RepoPath source;
  private final List moves;

  /**
   * The list must be non-empty, and every candidate's target must be this exact RepoPath instance
   * (reference equality); toString and MoveRow both read element 0.
   */
  public MoveGroup(RepoPath source, List moves) {
    Preconditions.check(!moves.isEmpty());
    for (Iterator i = moves.iterator(); i.hasNext();) {
      Preconditions.check(((MoveCandidate)i.next()).getTarget() == source);
    }
    this.source = source;
    this.moves = moves;
  }

  public String toString() {
    return "(" + source + ", " + ((MoveCandidate)moves.get(0)).getSource() + "=" + ((MoveCandidate)moves.get(0)).getSimilarity() + ")";
  }

  public RepoPath getSource() {
    return source;
  }

  /**
   * This is a read-only view of the caller's list, so later changes the caller makes to that list
   * still show through it.
   */
  public List getMoves() {
    return Collections.unmodifiableList(moves);
  }
}
