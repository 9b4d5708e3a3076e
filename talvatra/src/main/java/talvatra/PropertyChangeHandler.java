/*
 * Adapts a PropertyConsumer callback to PropertyApplier.apply, passing the replaceAll flag fixed
 * at construction. This lets one applier receive both working-copy and base listings.
 */
package talvatra;

import java.util.List;

final class PropertyChangeHandler implements PropertyConsumer
{
  private final PropertyApplier target;
  private final boolean replaceAll;

  public PropertyChangeHandler( PropertyApplier target, boolean replaceAll )
  {
    Preconditions.checkNotNull( target );
    this.target = target;
    this.replaceAll = replaceAll;
  }

  public void accept( RepoPath path, List svnProperties )
  {
    target.apply( path, svnProperties, replaceAll );
  }
}
