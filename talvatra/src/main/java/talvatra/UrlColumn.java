/*
 * Column that shows each entry's repository URL as a string. Unlike the other entry columns, it is
 * visible per entry whenever that entry has a URL, regardless of the source's children.
 */
package talvatra;

final class UrlColumn extends EntryColumn {
  UrlColumn() {
  }

  @Override
  protected boolean isVisible(LogItem e, LogRevisionSource source) {
    return e.getUrl() != null;
  }

  protected String textOf(LogItem e, LogRevisionSource source) {
    return e.getUrl().toUrlString();
  }

  @Override
  protected boolean accepts(Object o, Object o1) {
    return isVisible((LogItem) o, (LogRevisionSource) o1);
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
