/*
 * Numeric table column that gives each row's revision number, read through the EntryOrigin's
 * graph, as a long.
 */
package talvatra;

class RevisionColumn3 extends ValueColumn2 {

  final RevisionGraphPanel2 panel;

  RevisionColumn3(RevisionGraphPanel2 panel, String name) {
    super(name);
    this.panel = panel;
  }

  protected long getRevision(TreeBranch loc) {
    return ((EntryOrigin) loc.getValue()).getGraph().getRevision();
  }

  @Override
  protected long longValue(Object o) {
    return getRevision((TreeBranch)o);
  }
}
