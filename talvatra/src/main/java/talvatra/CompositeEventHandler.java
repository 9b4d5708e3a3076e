/*
 * Fans one SVN event handler out to several, passing each event and each cancel check to the
 * handlers in list order. An exception from one handler, such as SVNCancelException, ends the loop
 * and skips the handlers after it.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.SVNEvent;

/**
 * An SVN event handler that hands each event and each cancel check to its handlers in order.
 */
public final class CompositeEventHandler implements ISVNEventHandler {
  private final List handlers;

  public CompositeEventHandler(List handlers) {
    // Copied, so later changes to the caller's list do not reach this handler.
    this.handlers = new ArrayList(handlers);
  }

  public void handleEvent(SVNEvent event, double progress) throws SVNException {
    for (Iterator it = handlers.iterator(); it.hasNext();) {
      ((ISVNEventHandler) it.next()).handleEvent(event, progress);
    }
  }

  public void checkCancelled() throws SVNCancelException {
    for (Iterator it = handlers.iterator(); it.hasNext();) {
      ((ISVNEventHandler) it.next()).checkCancelled();
    }
  }
}
