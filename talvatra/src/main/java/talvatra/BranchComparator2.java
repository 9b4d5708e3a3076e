/*
 * Abstract base for comparators that order BranchNode children. It exposes two named instances,
 * one by name and one by revision, and an unmodifiable list of both so they can be offered as
 * choices.
 */
package talvatra;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class BranchComparator2 extends
    NamedEnum implements Comparator {













  public static final BranchComparator2 SORT_BY_NAME = new NameBranchComparator("Sort by Name");
  public static final BranchComparator2 SORT_BY_REVISION = new RevisionBranchComparator("Sort by Revision");
  /**
   * The list cannot be modified, and SORT_BY_NAME comes first.
   */
  public static final List ALL_COMPARATORS = Collections.unmodifiableList(Arrays.asList(new BranchComparator2[] {
      SORT_BY_NAME, SORT_BY_REVISION
  }));

  BranchComparator2(String s) {
    super(s);
  }

}
