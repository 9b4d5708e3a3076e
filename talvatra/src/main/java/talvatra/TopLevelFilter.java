/*
 * Gives each completion the key true when it contains no slash, for KeyComparator2 to order by.
 */
package talvatra;

class TopLevelFilter extends KeyComparator2 {
  final PathCompleter owner;

  TopLevelFilter(PathCompleter owner) {
    this.owner = owner;
  }

  protected boolean isTopLevel(String s) {
    return s.indexOf('/') < 0;
  }

  @Override
  protected boolean keyOf(Object obj) {
    return isTopLevel((String) obj);
  }
}
