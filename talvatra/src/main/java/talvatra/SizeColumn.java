/*
 * Numeric column labelled Size whose value is each node's getRevisionNumber, shown with the
 * default locale's number format; for example 12345 appears as "12,345" in an English locale.
 */
package talvatra;

import java.text.NumberFormat;

final class SizeColumn
  extends ValueColumn2
{
  private final NumberFormat formatter = NumberFormat.getInstance();

  public SizeColumn() {
    super("Size");
  }

  protected long getSize(RevisionNode cv) {
    return cv.getRevisionNumber();
  }

  protected String formatSize(RevisionNode cv) {
    return this.formatter.format(getSize(cv));
  }

  @Override
  protected String valueToString(Object o)
  {
    return formatSize((RevisionNode)o);
  }

  @Override
  protected long longValue(Object o)
  {
    return getSize((RevisionNode)o);
  }
}
