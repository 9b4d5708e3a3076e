package talvatra;

import java.util.Collections;
import java.util.List;

/**
 * One item's way through the repository history between two positions: where it was at the
 * source position, where it is at the target position, and the places it lived at on the way
 * (each with the revision it got there), newest first.
 */
public final class LocationChain {
  private final FixedRevisionLocation source;
  private final FixedRevisionLocation target;
  private final List positions;

  public LocationChain(FixedRevisionLocation source, FixedRevisionLocation target, List positions) {
    this.source = source;
    this.target = target;
    this.positions = Collections.unmodifiableList(positions);
  }

  public FixedRevisionLocation getSource() {
    return source;
  }

  public FixedRevisionLocation getTarget() {
    return target;
  }

  /**
   * The locations of the item, newest first; each revision is the first one the item had that
   * location.
   */
  public List getPositions() {
    return positions;
  }

  public boolean equals(Object o) {
    return o instanceof LocationChain && source.equals(((LocationChain) o).source) && target.equals(((LocationChain) o).target);
  }

  public int hashCode() {
    return source.hashCode() * 31 + target.hashCode();
  }

  public String toString() {
    return source + " -> " + target + " " + positions;
  }
}
