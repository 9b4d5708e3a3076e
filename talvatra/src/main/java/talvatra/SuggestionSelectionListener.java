/*
 * Notified with the newly selected move candidate, or null when nothing is selected.
 */
package talvatra;

public interface SuggestionSelectionListener {
  void onMoveSelected(MoveCandidate move);
}
