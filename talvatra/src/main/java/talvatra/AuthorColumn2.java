/*
 * Table column that shows each row's author: toText casts the row to TreeBranch, whose value is an
 * EntryOrigin, and reads its graph's author.
 */
package talvatra;

class AuthorColumn2 extends ComparingRenderer {

  final RevisionGraphPanel2 panel;

  AuthorColumn2(RevisionGraphPanel2 panel, String name) {
    super(name);
    this.panel = panel;
  }

  protected String getAuthorName(TreeBranch loc) {
    return ((EntryOrigin) loc.getValue()).getGraph().getAuthor();
  }

  @Override
  protected String toText(Object o) {
    return getAuthorName((TreeBranch)o);
  }
}
