/*
 * Refresh callback that reloads the preview's current packet, passing a null direction flag.
 */
package talvatra;

class ReloadListener implements Refreshable
{
  final ComparePreview owner;

  ReloadListener(ComparePreview owner)
  {
    this.owner = owner;
  }

  public void refresh()
  {
    owner.setCurrent(null);
  }
}
