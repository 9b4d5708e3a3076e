package talvatra;

import java.util.Comparator;

/**
 * Orders the tags of the tag browser by their names as shown, ignoring case.
 */
final class TagNodeSorter implements Comparator {
  private final TagLabelProvider labels;

  TagNodeSorter(TagLabelProvider labels) {
    this.labels = labels;
  }

  public int compare(Object left, Object right) {
    return labels.getText((BranchItem) left).compareToIgnoreCase(labels.getText((BranchItem) right));
  }

  @Override
  public String toString() {
    return "Sort by Name";
  }
}
