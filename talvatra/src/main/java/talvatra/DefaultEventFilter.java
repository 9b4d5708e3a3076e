package talvatra;

import org.tmatesoft.svn.core.wc.SVNEvent;

/**
 * The filter every operation shares: it writes each event to the debug log.
 */
public final class DefaultEventFilter implements EventFilter {
  private static final Logger2 LOG = LoggerFactory2.getLogger("talvatra.svn.events");
  private static final DefaultEventFilter INSTANCE = new DefaultEventFilter();

  public static DefaultEventFilter getInstance() {
    return INSTANCE;
  }

  private DefaultEventFilter() {
  }

  public void handleEvent(SVNEvent event, double progress) {
    if (LOG.isDebugEnabled()) LOG.debug(event.getAction() + " " + event.getFile() + " " + event.getErrorMessage());
  }
}
