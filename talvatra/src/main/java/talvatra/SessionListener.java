/*
 * Selection listener that, on each selection change, asks the LogTableController to update its
 * selection without using the event's contents.
 */
package talvatra;

class SessionListener
  implements SelectionListener9
{
  final LogTableController session;
  final LogMenus owner;

  SessionListener(final LogMenus aRevisions, final LogTableController aSession)
  {
    owner = aRevisions;
    session = aSession;
  }

  public void selectionChanged(final Selection aModel)
  {
    session.updateSelection();
  }
}
