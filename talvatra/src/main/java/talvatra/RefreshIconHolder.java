/*
 * IconAnimator that routes each frame to the owning RefreshAction's setIcon, so the action itself
 * shows the animation.
 */
package talvatra;

import javax.swing.Icon;

class RefreshIconHolder extends IconAnimator
{
  final RefreshAction owner;

  RefreshIconHolder(RefreshAction owner, Icon base)
  {
    super(base);
    this.owner = owner;
  }

  @Override
  protected void setIcon(Icon icon)
  {
    this.owner.setIcon(icon);
  }
}
