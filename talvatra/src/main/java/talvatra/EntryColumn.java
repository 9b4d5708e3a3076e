/*
 * Base for report columns over log entries, with factories for the name, label, path and URL
 * columns. By default a column is visible only when the source has at least one child, and its
 * rows are the source's children; subclasses supply the text.
 */
package talvatra;

public abstract class EntryColumn extends ReportBuilder {

  public static ReportBuilder nameColumn() {
    return new RepositoryNameColumn();
  }

  public static ReportBuilder labelColumn() {
    return new LabelColumn();
  }

  public static ReportBuilder pathColumn() {
    return new AbsolutePathColumn();
  }

  public static ReportBuilder urlColumn() {
    return new UrlColumn();
  }

  EntryColumn() {
  }

  protected boolean isVisible(LogItem e, LogRevisionSource source) {
    return source.getChildren().size() > 0;
  }

  protected Iterable getChildren(LogRevisionSource source) {
    return source.getChildren();
  }

  @Override
  protected boolean accepts(Object item, Object source) {
    return isVisible((LogItem) item, (LogRevisionSource) source);
  }

  @Override
  protected Iterable getItems(Object o) {
    return getChildren((LogRevisionSource) o);
  }
}
