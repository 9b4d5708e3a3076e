/*
 * Text source for TableRowFinder that matches rows by the short name of their added path.
 */
package talvatra;

/*pp*/ class NameColumn3 extends AbstractRowSource {
  final MoveSuggestionsModel owner;

  /*pp*/ NameColumn3(MoveSuggestionsModel owner, TreeComponent tree) {
    super(tree);
    this.owner = owner;
  }

  protected String getPath(MoveRow row) {
    return row.getSource().getShortName();
  }

  protected String toText(Object o) {
    return getPath((MoveRow)o);
  }
}
