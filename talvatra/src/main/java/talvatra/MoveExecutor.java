/*
 * Contract for a move executor that offers a view, takes listeners, accepts submitted options,
 * collects moves and applies property maps.
 */
package talvatra;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.tmatesoft.svn.core.wc.ISVNEventHandler;

public interface MoveExecutor {
  void submit(List options, boolean moveAll, UpdateOptions listener);

  ComponentProvider getView();

  /**
   * Of the two listener methods, only addListener declares InvalidFormatException.
   */
  void addListener(UpdateOptions listener) throws InvalidFormatException;

  void removeListener(UpdateOptions listener);

  /**
   * The event handler receives events from the working-copy operations.
   */
  Set collectMoves(Set moves, ClientFactory factory, ISVNEventHandler handler);

  void applyProperties(Map values, ClientFactory factory, ISVNEventHandler handler);
}
