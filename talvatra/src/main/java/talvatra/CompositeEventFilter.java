package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.wc.SVNEvent;

/**
 * Passes each event to its filters in order; the operation is cancelled as soon as one filter
 * cancels it.
 */
public final class CompositeEventFilter implements EventFilter {
  private final List filters;

  public CompositeEventFilter(List filters) {
    this.filters = new ArrayList(filters);
  }

  public void handleEvent(SVNEvent event, double progress) {
    for (Iterator it = filters.iterator(); it.hasNext();) {
      ((EventFilter) it.next()).handleEvent(event, progress);
    }
  }

  public void checkCancelled() throws SVNCancelException {
    for (Iterator it = filters.iterator(); it.hasNext();) {
      ((EventFilter) it.next()).checkCancelled();
    }
  }
}
