/*
 * Column that shows the absolute local file path of an entry's path revision, or no text when the
 * source has none; visibility and row items come from EntryColumn.
 */
package talvatra;

final class AbsolutePathColumn extends EntryColumn {
  AbsolutePathColumn() {
  }

  protected String textOf(LogItem e, LogRevisionSource source) {
    PathRevision2 p = source.getPathRevision(e);
    return p != null ? p.getLocation().getFile().getAbsolutePath() : null;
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
