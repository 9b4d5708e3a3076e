/*
 * Column that labels an entry by the key of the node in the entry's URL that matches the source's
 * path info, falling back to the key of the URL's root when no node matches.
 */
package talvatra;

final class LabelColumn extends EntryColumn {

  LabelColumn() {
  }

  protected String textOf(LogItem e, LogRevisionSource source) {
    LogBatch info = source.getPathInfo(e);
    RepositoryLocation location = e.getUrl();
    RepositoryPath path = location.findNode(info.getPath());
    return path != null ? path.getKey() : location.getRoot().getKey();
  }

  @Override
  protected boolean accepts(Object item, Object source) {
    return super.isVisible((LogItem) item, (LogRevisionSource) source);
  }

  @Override
  protected String getText(Object item, Object source) {
    return textOf((LogItem) item, (LogRevisionSource) source);
  }

  @Override
  protected Iterable getItems(Object o) {
    return super.getChildren((LogRevisionSource) o);
  }
}
