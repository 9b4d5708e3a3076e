/*
 * Callback that receives a set of moves.
 */
package talvatra;

import java.util.Set;

public interface MoveSetListener {
  void accept(Set moves);
}
