/*
 * Refresh callback that redraws the editors of the preview's result panel without reloading the
 * packet.
 */
package talvatra;

class RefreshListener2 implements Refreshable
{
  final ComparePreview owner;

  RefreshListener2(ComparePreview owner)
  {
    this.owner = owner;
  }

  public void refresh()
  {
    owner.resultHolder.refreshEditors();
  }
}
