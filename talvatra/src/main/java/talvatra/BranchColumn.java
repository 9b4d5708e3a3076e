/*
 * Table column that shows each row's branch text, which is the EntryOrigin's own message.
 * MessageColumn instead reads the commit message through getGraph.
 */
package talvatra;

class BranchColumn extends ComparingRenderer {

  final RevisionGraphPanel2 panel;

  BranchColumn(RevisionGraphPanel2 panel, String name) {
    super(name);
    this.panel = panel;
  }

  protected String getBranchName(TreeBranch loc) {
    return ((EntryOrigin) loc.getValue()).getMessage();
  }

  @Override
  protected String toText(Object o) {
    return getBranchName((TreeBranch)o);
  }
}
