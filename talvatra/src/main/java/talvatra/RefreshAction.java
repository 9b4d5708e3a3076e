/*
 * Refresh action for the comparison preview. It is enabled only when no packet is loading and the
 * panel has custom state, and running it reloads the current packet as a forward move. While the
 * navigation model's delegate is set, updateState animates the icon and shows a refreshing label.
 * Afterwards it restores the base icon and the last label set from outside.
 */
package talvatra;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Action that regenerates the preview.
 */
final class RefreshAction extends NodeAction<DependentEnabledModel>
{
  private final IconAnimator label;
  private final Icon icon;
  private final CompareEditorPanel context;
  private final ComparePreview owner;

  /**
   * Holds the latest label given through setLabel so it can be restored after loading; while null,
   * "Refresh" is used.
   */
  private String lastLabel;

  public RefreshAction(DependentEnabledModel delegate, ComparePreview owner, CompareEditorPanel context)
  {
    super(delegate);

    this.owner = owner;
    this.context = context;

    this.icon = PreviewIcons.getRefreshIcon();

    setIcon(icon);

    label = new RefreshIconHolder(this, this.icon);

    delegate.register(this);
  }

  protected boolean isEnabled(@NotNull DependentEnabledModel source)
  {
    return (source.getDelegate() == null) && context.isCustomState();
  }

  protected void perform(@NotNull DependentEnabledModel source)
  {
    this.owner.refreshCurrent();
    // TRUE makes the restarted task count as a forward move, the same flag show passes when moving
    // to the next packet.
    this.owner.setCurrent(Boolean.TRUE);
  }

  /**
   * Updates the state of the action and its associated label.
   */
  @Override
  public void updateState()
  {
    super.updateState();
    updateLabel(getTarget().getDelegate() != null);
  }

  @Override
  public void setLabel(String label)
  {
    this.lastLabel = label;
    super.setLabel(label);
  }

  private synchronized void updateLabel(boolean loading)
  {
    if (loading) {
      this.label.setAnimating(true);
      // super.setLabel is called so the temporary label does not overwrite lastLabel.
      super.setLabel(Messages2.getString("Refreshing"));
    } else {
      this.label.setAnimating(false);
      // The animator swaps the icon while animating, so the base icon is set back once loading
      // ends.
      setIcon(icon);
      super.setLabel(this.lastLabel != null ? lastLabel : "Refresh");
    }
  }
}
