/*
 * Action that reloads a directory tree model when performed; the constructor rejects a null model.
 */
package talvatra;

final class RefreshAction6 extends Action2
{
  private final DirectoryTreeModel owner;


  public RefreshAction6(DirectoryTreeModel owner)
  {
    Preconditions.checkNotNull(owner);
    this.owner = owner;
    setText(Messages2.refreshText());
  }


  public void perform()
  {
    owner.reload();
  }
}
