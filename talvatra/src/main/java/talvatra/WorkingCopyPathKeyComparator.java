package talvatra;

/**
 * Groups changes by the absolute path of their working copy file.
 */
final class WorkingCopyPathKeyComparator extends EventRules {

  WorkingCopyPathKeyComparator() {
  }

  /**
   * Changes with the same absolute working copy path form one group.
   */
  protected String keyOf(LabeledChange nodeChange, TreeLogView treeView) {
    return nodeChange.getNode().getFile().getAbsolutePath();
  }
}
