/*
 * Forwards every entry selection, a null entry included, to the owning panel's updateEntry, and
 * ignores clearing.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;

class EntrySelectionAdapter implements EntrySelectionListener {
  final LogPanelBase owner;

  EntrySelectionAdapter(LogPanelBase owner) {
    this.owner = owner;
  }

  @Override
  public void onEntrySelected(@Nullable LogEntry entry) {
    owner.updateEntry(entry);
  }

  @Override
  public void onCleared() {
  }
}
