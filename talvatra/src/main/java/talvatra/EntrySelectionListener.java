/*
 * Callback for a log entry being selected, possibly null, or for the selection being cleared.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;

public interface EntrySelectionListener {
  void onEntrySelected(@Nullable LogEntry entry);

  void onCleared();
}
