/*
 * Labels each list item by casting it to LineRevision and formatting it with the formatter, so
 * every item must be a LineRevision.
 */
package talvatra;

public class RevisionRenderer extends ListRendererBase {

  private final RevisionFormatter formatter;

  public RevisionRenderer(RevisionFormatter formatter) {
    this.formatter = Preconditions.notNull(formatter);
  }

  protected String formatLabel(LineRevision value) {
    return formatter.formatLabel(value);
  }

  @Override
  protected String getLabel(Object value) {
    return formatLabel((LineRevision) value);
  }
}
