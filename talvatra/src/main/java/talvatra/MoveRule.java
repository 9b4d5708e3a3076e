package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Decides and performs the reordering of a list's rows by drag and drop: whether the items may be
 * dropped before the row at insertAt (0 to the row count), and the move itself.
 */
public interface MoveRule {
  int getRowCount();

  boolean canMoveTo(@NotNull List items, int insertAt);

  void moveTo(@NotNull List items, int insertAt);
}
