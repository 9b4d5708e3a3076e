/*
 * Chooses the icon to show for a node's change state.
 */
package talvatra;

import javax.swing.Icon;

public interface StatusIconProvider
{
  Icon getStatusIcon(NodeChange nodeStatus);
}
