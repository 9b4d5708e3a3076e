package talvatra;

import java.util.Comparator;

/**
 * Orders the changed paths of a log entry by their path.
 */
final class LogPathComparator implements Comparator {

  static final LogPathComparator INSTANCE = new LogPathComparator();

  private LogPathComparator() {
  }

  public int compare(Object a, Object b) {
    return ((SVNLogPath) a).getPath().compareTo(((SVNLogPath) b).getPath());
  }
}
