package talvatra;

final class LabelColumn extends EntryColumn {

  LabelColumn() {
  }

  protected String textOf(LogItem e, LogRevisionSource source) {
    LogBatch info = source.getPathInfo(e);
    RepositoryLocation location = e.getUrl();
    RepositoryPath path = location.findNode(info.getPath());
    // Falls back to the root's key when the entry's path is not found under its URL.
    return path != null ? path.getKey() : location.getRoot().getKey();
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
