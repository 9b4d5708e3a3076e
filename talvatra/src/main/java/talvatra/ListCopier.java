/*
 * Copies a virtual directory's children into a new, separately modifiable list.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

final class ListCopier implements Transformer<VirtualDirectory>
{
  public List copyItems(VirtualDirectory parent)
  {
    return new ArrayList(parent.getChildren());
  }
}
