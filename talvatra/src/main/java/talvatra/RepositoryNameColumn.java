/*
 * Column whose text is the name of the root of each entry's repository URL; visibility and rows
 * use EntryColumn's defaults.
 */
package talvatra;

final class RepositoryNameColumn extends EntryColumn {

  RepositoryNameColumn() {
  }

  protected String textOf(LogItem e, LogRevisionSource source) {
    return e.getUrl().getRoot().getName();
  }

  @Override
  protected boolean accepts(Object o, Object o1) {
    return super.isVisible((LogItem) o, (LogRevisionSource) o1);
  }

  @Override
  protected String getText(Object o, Object o1) {
    return textOf((LogItem) o, (LogRevisionSource) o1);
  }

  @Override
  protected Iterable getItems(Object o) {
    return super.getChildren((LogRevisionSource) o);
  }
}
