package talvatra;

final class AbsolutePathColumn extends EntryColumn {
  AbsolutePathColumn() {
  }

  protected String textOf(LogItem e, LogRevisionSource source) {
    PathRevision2 p = source.getPathRevision(e);
    // Null when the source has no path revision for this entry, so such rows have no path text.
    return p != null ? p.getLocation().getFile().getAbsolutePath() : null;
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
