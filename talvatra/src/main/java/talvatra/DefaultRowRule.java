/*
 * Change filter with priority 0 that accepts every change, whatever its items or attributes.
 */
package talvatra;

import java.util.List;
import java.util.Map;

class DefaultRowRule implements ChangeFilter {
  final TransferPanel owner;

  DefaultRowRule(TransferPanel owner) {
    this.owner = owner;
  }

  public int getPriority() {
    return 0;
  }

  public boolean accepts(List change, Map attributes) {
    return true;
  }
}
