/*
 * Date column labelled Last Changed At, formatted through the given provider, whose value is each
 * RevisionNode's date.
 */
package talvatra;

import java.util.Date;

final class LastChangedAtColumn
  extends AbstractDateTimeFormatter
{
  public LastChangedAtColumn(DateFormatProvider provider)
  {
    super("Last Changed At", provider);
  }

  protected Date getLastChangedAt(RevisionNode cv) {
    return cv.getDate();
  }

  @Override
  protected Date toDate(Object o)
  {
    return getLastChangedAt((RevisionNode)o);
  }
}
