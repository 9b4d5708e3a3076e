/*
 * Runs on the event thread. With no moves it reports an error. Otherwise it loads the moves into
 * the suggestion dialog and, if the user confirms, runs a VirtualCopyTask for the moves they
 * selected.
 */
package talvatra;

import java.util.Set;

class MoveDetectionRunnable implements Runnable {
  final Set moves;
  final MoveDetectionHandler handler;

  MoveDetectionRunnable(MoveDetectionHandler handler, Set moves) {
    this.handler = handler;
    this.moves = moves;
  }


  public void run() {
    final ValueSource source = handler.context.getSource();
    if (moves.isEmpty()) {
      Dialogs.showError(DetectMovesStrings.getDetectMovesLabel(),
              DetectMovesStrings.getNoMovesMessage(),
              DetectMovesStrings.getNoCandidatesMessage(), source);
      return;
    }

    handler.detector.setMoves(moves);

    if (!Dialogs.confirm(handler.detector, source)) {
      return;
    }

    // This local shadows the field; only the moves the user selected are recorded, not all the
    // detected ones.
    final Set moves = handler.detector.getSelectedMoves();
    CommandJob.run(handler.context, new VirtualCopyTask(moves), Messages.get("Detect Moves"));
  }
}
