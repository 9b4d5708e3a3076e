package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Decides and performs the drop of rows dragged from another list onto this one: whether the items
 * may come back, and taking them.
 */
public interface AddRule {
  boolean canAdd(@NotNull List items);

  void returnToAvailable(@NotNull List items);
}
