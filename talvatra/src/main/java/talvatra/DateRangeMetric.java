/*
 * Places a line's date linearly between the earliest and latest dates in the data.
 */
package talvatra;

import java.util.Date;
import java.util.SortedSet;

final class DateRangeMetric implements AgeMetric {

  private Date d1;
  private Date d2;

  /**
   * If the dates span 0 to 1000 ms, a line at 250 ms gives 0.25; the inequality check prevents
   * division by zero when every date is equal.
   */
  public float position(AnnotatedLine line) {
    final Date date = line.getDate();
    if (date != null && d2 != null && d1 != null
        && d2.getTime() != d1.getTime()) {
      return (float) (date.getTime() - d1.getTime()) / 
             (d2.getTime() - d1.getTime());
    }

    // Lines without a date, or data with no date range, count as oldest.
    return 0;
  }

  /**
   * The first and last entries of the sorted set are the minimum and maximum dates; an empty set
   * leaves both null.
   */
  public void prepare(AnnotationData data) {
    final SortedSet dates = data.getDates();
    d1 = dates.size() > 0 ? (Date) dates.first() : null;
    d2 = dates.size() > 0 ? (Date) dates.last() : null;
  }
}
