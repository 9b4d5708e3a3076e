/*
 * Runnable posted by LogView.selectionChanged that passes the captured revision to onEntrySelected
 * of each listener in LogView's list, in insertion order, reading the list when it runs rather
 * than when it was posted.
 */
package talvatra;

import java.util.Iterator;

class NotifyListenersTask2 implements Runnable
{
  final LogRevision revision;
  final LogView owner;

  NotifyListenersTask2(final LogView aLogView, final LogRevision aLogRevision)
  {
    owner = aLogView;
    revision = aLogRevision;
  }

  public void run()
  {
    final Iterator iterator = owner.listeners.iterator();
    while (iterator.hasNext()) {
      final EntrySelectionListener listener = (EntrySelectionListener) iterator.next();
      listener.onEntrySelected(revision);
    }
  }
}
