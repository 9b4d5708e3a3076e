/*
 * Receives the detected moves on the job's thread and hands them to the Swing event thread, where
 * MoveDetectionRunnable shows them.
 */
package talvatra;

import java.util.Set;

public final class MoveDetectionHandler implements MoveSetListener {
  final MoveSuggestionPanel detector;
  final Context context;

  public MoveDetectionHandler(MoveSuggestionPanel detector, Context context) {
    this.detector = detector;
    this.context = context;
  }

  public void accept(Set moves) {
    EdtChecks.runLaterOnEdt(new MoveDetectionRunnable(this, moves));
  }
}
