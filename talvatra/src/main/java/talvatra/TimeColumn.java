/*
 * Date column that gives each row's commit time, read through the EntryOrigin's graph and
 * formatted with the provided date formats.
 */
package talvatra;

import java.util.Date;

class TimeColumn extends AbstractDateTimeFormatter {

  final RevisionGraphPanel2 panel;

  TimeColumn(RevisionGraphPanel2 panel, String name, DateFormatProvider dateFormats) {
    super(name, dateFormats);
    this.panel = panel;
  }

  protected Date getCommitTime(TreeBranch loc) {
    return ((EntryOrigin) loc.getValue()).getGraph().getDate();
  }

  @Override
  protected Date toDate(Object o) {
    return getCommitTime((TreeBranch)o);
  }
}
