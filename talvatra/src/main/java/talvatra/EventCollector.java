package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.tmatesoft.svn.core.wc.SVNEvent;

/**
 * Collects the {@link SVNEvent events} which refer to a file.
 */
public class EventCollector implements EventFilter {

  /**
   * Indexes the {@link SVNEvent events} by the path of their working copy entry; events without entry are skipped.
   */
  public static Map/*<Path,SVNEvent>*/ indexEvents(final StatusEntryFactory workingCopyAccess, final List/*<SVNEvent>*/ events) {
    // A later event for the same path replaces an earlier one, so only the last event per path
    // survives.
    final Map/*<Path,SVNEvent>*/ eventMap = new HashMap/*<Path,SVNEvent>*/();
    for (final Iterator/*<SVNEvent>*/ i = events.iterator(); i.hasNext();) {
      final SVNEvent event = (SVNEvent) i.next();
      final LocationEntry2 entry = workingCopyAccess.createAlternate(event.getFile(), event.getNodeKind());
      if (entry == null) continue;
      eventMap.put(entry.getPath(), event);
    }
    return eventMap;
  }

  private final List/*<SVNEvent>*/ events;

  public EventCollector() {
    events = new ArrayList/*<SVNEvent>*/();
  }

  /**
   * Events without a file are dropped. The progress value is ignored.
   */
  public void addEvent(final SVNEvent event, final double progress) {
    if (event.getFile() == null) return;
    events.add(event);
  }

  /**
   * Does nothing, so events accumulate for the whole lifetime of the collector.
   */
  public void reset() {}

  public List/*<SVNEvent>*/ getEvents() {
    return Collections.unmodifiableList(events);
  }
}
