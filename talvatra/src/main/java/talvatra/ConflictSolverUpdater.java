/*
 * Queued by runConflictSolver to finish loading on the event thread. It sets the three file
 * titles, loads the merge state into the view with a new ConflictBlockFinder, then hands the right
 * model, saver and merged-file loader to ConflictModel.save.
 */
package talvatra;

class ConflictSolverUpdater implements Runnable {

	final ConflictFiles files;
	final MergeState mergeResult;
	final PacketWriter editorOptions;
	final ContentLoader resultHolder;
	final ConflictSolverDialog dialog;

	ConflictSolverUpdater(ConflictSolverDialog dialog, ConflictFiles files, MergeState mergeResult, PacketWriter editorOptions, ContentLoader resultHolder) {
		this.dialog = dialog;
		this.files = files;
		this.mergeResult = mergeResult;
		this.editorOptions = editorOptions;
		this.resultHolder = resultHolder;
	}

	public void run() {
		dialog.leftTextLabel.setText(files.getLeftTitle());
		dialog.rightTextLabel.setText(files.getRightTitle());
		dialog.mergedTextLabel.setText(files.getMergedTitle());
		// The finder shares the dialog's navigator, so found blocks become conflict navigation
		// targets.
		dialog.mergeController.load(mergeResult, new ConflictBlockFinder(dialog.solverSettings, dialog.actionState), null);
		dialog.solverView.getConflictModel().save(dialog.mergeController.getRightModel(), editorOptions, resultHolder);
	}

}
