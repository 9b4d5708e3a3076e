/*
 * Template for copying text about a set of items to the clipboard: subclasses supply the items for
 * an owner and the text for each item. matchesAll checks that every item passes accepts, and
 * report joins the item texts with the platform line separator.
 */
package talvatra;

import java.util.Iterator;

public abstract class ReportBuilder {
  protected abstract Iterable getItems(Object owner);

  protected abstract String getText(Object value, Object owner);

  protected ReportBuilder() {}

  public boolean matchesAll(Object annexData) {
    boolean foundAny = false;
    for (Iterator iterator = getItems(annexData).iterator(); iterator.hasNext();) {
      if (!accepts(iterator.next(), annexData))
        return false;
      else
        foundAny = true;
    }
    // An empty item list returns false, so a rule over no items never matches.
    return foundAny;
  }

  public void report(Object annexData) {
    StringBuilder b = new StringBuilder();
    boolean first = true;
    for (final Iterator iterator = getItems(annexData).iterator(); iterator.hasNext();) {
      Object item = iterator.next();
      String text = getText(item, annexData);
      // A null text skips the item without adding a separator; items A, null, B copy as A,
      // separator, B.
      if (text == null)
        continue;

      if (!first)
        b.append(Platform.getLineSeparator());
      b.append(text);
      first = false;
    }

    UiUtils.copyToClipboard(b.toString());
  }

  protected boolean accepts(Object item, Object annexData) {
    return true;
  }
}
