/*
 * Mirrors a ViewportSynchronizer's sync flag in a checkable action: the check state starts from
 * that flag, and running the action writes the selection back.
 */
package talvatra;

/**
 * Toggles the viewport synchronization.
 */
public final class BoundAction extends Action2
{
  private final ViewportSynchronizer source;

  public BoundAction(ViewportSynchronizer source)
  {
    this.source = Preconditions.checkNotNull(source);

    setCheckable(true);
    setSelected(source.isSyncEnabled());
  }

  @Override
  public void runAction()
  {
    source.setSyncEnabled(isSelected());
  }
}
