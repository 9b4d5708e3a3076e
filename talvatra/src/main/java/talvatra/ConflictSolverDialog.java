/*
 * Window that loads a three-way conflict into a MergeView and guards its closing.
 * runConflictSolver reads the left, right and merged files into three documents of a new
 * MergeState, and loads the base file if there is one. It then queues a ConflictSolverUpdater,
 * which sets the titles, starts conflict-block finding and registers saving. solverView exists
 * only after refreshView, so createMenuBar, createToolBar, canClose and onClose depend on that
 * call having run.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.Reader;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

/**
 * A window binding the buttons, menus, etc. to the Conflict Solver.
 */
public class ConflictSolverDialog extends DocumentWindow implements ConflictHost {

	/**
	 * Status line that starts with the ready text. refreshView attaches it to the window, and
	 * createContent places it in the bottom row.
	 */
	private final ValueField headerPanel = new ValueField(StatusText.getReady());
	/**
	 * Wraps every non-null context given to setContext, and serves as the task runner for all of
	 * ConflictSolverView's actions.
	 */
	private final SuspendableState conflictTexts = SuspendableState.create();

	final PathFilter solverSettings;
	private final ConflictCloseConfirmer closeConfirmer;
	/**
	 * Navigator over the merge view. ConflictBlockFinder adds one region per conflict block,
	 * canClose asks hasEntries, and ConflictSolverView binds the diff and conflict navigation
	 * actions to it.
	 */
	final HistoryNavigator actionState;
	private final MergeColorSource mergeOptions;
	final MergeView mergeController;
	private final String baseTitle;
	final BaseLabel leftTextLabel;
	final BaseLabel rightTextLabel;
	final BaseLabel mergedTextLabel;
	/**
	 * Null until refreshView creates it; ConflictSolverUpdater also reads it, so it must be set
	 * before that task runs.
	 */
	ConflictSolverView solverView;

	private final KeyStrokeMap mergeContext;
	private final IndentSettings conflictSettings;
	private final ProfileSelection conflictSolverSettings;

	public ConflictSolverDialog(String baseTitle, ConflictSolverContext context, ValueSource handler, ActionContext2 parentFrame) {
		super(handler);

		// The check follows super(handler) because Java requires the superclass call first.
		if (parentFrame == null) throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");

		conflictSettings = context.getSettings();
		conflictSolverSettings = MergeSettings.createConfigurator(context.getMergeModel());
		solverSettings = context.getSolverSettings();
		closeConfirmer = context.getSolverTexts();
		ColorSettings3 colorSettings = context.getMergeOptions();
		mergeOptions = colorSettings;
		leftTextLabel = new TooltipLabel();
		rightTextLabel = new TooltipLabel();
		mergedTextLabel = new TooltipLabel();
		// The three labels are kept as fields so that ConflictSolverUpdater can put the file
		// titles on them later.
		mergeController = new MergeView(leftTextLabel, rightTextLabel, mergedTextLabel, (MergeSettings) conflictSolverSettings.getSettings(), context.getFileLoader(), colorSettings, context.getLookup(), context.getOutputFactory(), parentFrame);
		actionState = new HistoryNavigator(mergeController);
		this.mergeContext = context.getEditorContext();
		this.baseTitle = baseTitle;

		setModified(false);
	}

	@Override
	protected JComponent createContent() {
		// One stretching column. Row 0 stretches and holds the merge view, row 1 is a gap, and row
		// 2 holds the status line at its natural height.
		TableGridLayoutFactory f = new TableGridLayoutFactory();
		f.addColumnStretchOnResize();
		f.addRowStretchOnResize();
		f.addRowBetweenComponents();
		f.addRowNoStretch();

		f.addComponent(mergeController.getLayoutContainer(), 0, 0);
		f.addComponent(headerPanel.getComponent(), 2, 0);

		return f.getContainer();
	}

	@Override
	protected JMenuBar createMenuBar() {
		return solverView.createMenuBar(getWindow());
	}

	@Override
	public JComponent createToolBar() {
		return solverView.createConflictSolverPanel();
	}

	public void setModified(boolean modified) {
		if (!isOpen()) return;

		updateTitle(modified, getWindow());
	}

	@Override
	public boolean canClose(boolean appClose) {
		// Checks run in order. A clean model closes at once. Pending merge actions need the user's
		// confirmation. A model that cannot be saved refuses to close. Unresolved conflicts that
		// are not all resolved go to the confirmer. For example, not clean, no entries, saveable
		// and all resolved closes with no prompt.
		ConflictModel conflictModel = solverView.getConflictModel();

		if (conflictModel.isClean()) return true;

		boolean hasMergeActions = actionState.hasEntries();

		if (hasMergeActions && !Dialogs.confirm(ConflictMenuTexts.getUnresolvedConflictsTitle(), ConflictMenuTexts.getCloseConfirmationMessage(), ConflictMenuTexts.getUnresolvedConflictsMessage(), Messages2.confirmTitle(), false, getContext())) return false;

		if (!conflictModel.isSaveable()) return false;

		boolean showUnresolvedConflictsWarning = conflictModel.hasUnresolvedConflicts() && !conflictModel.hasAllResolved();
		if (showUnresolvedConflictsWarning && !closeConfirmer.confirmClose(hasMergeActions, getContext())) return false;

		return true;
	}

	@Override
	protected void refreshView() {
		Alignment window = getWindow();

		headerPanel.attachTo(window);
		updateTitle(false, window);

		// A fresh view is built on every refresh, with the window and context current at that
		// moment.
		solverView = new ConflictSolverView(mergeController, getContext(), conflictTexts, conflictSolverSettings, this, actionState, window, mergeContext, conflictSettings);
		solverView.refresh();

		super.refreshView();
	}

	@Override
	protected void onClose() {
		// Cancels any running merge and disposes this window's actions after the superclass close.
		super.onClose();

		mergeController.cancelMerge();
		solverView.dispose();
	}

	@Override
	protected void setContext(ValueSource context) {
		// A null context is passed through unwrapped.
		super.setContext(context != null ? conflictTexts.wrap(context) : null);
	}

	public void runConflictSolver(ConflictFiles conflictFiles, PacketWriter resultSaver) throws IOException {
		HighlightSource leftDocument = new HighlightSource();
		HighlightSource rightDocument = new HighlightSource();
		HighlightSource mergeDocument = new HighlightSource();
		// A base document exists only when there is a base file; otherwise the MergeState gets
		// null.
		HighlightSource baseDocument = conflictFiles.getBaseFile() != null ? new HighlightSource() : null;
		// The third flag is true only when a result saver was given.
		MergeState mergeResult = new MergeState(false, false, resultSaver != null, true, true, true, leftDocument, rightDocument, mergeDocument, baseDocument, mergeOptions);
		// Each diff's line model is reset and its selection cleared before any lines are appended.
		mergeResult.getLeftDiff().getLineModel().reset();
		mergeResult.getLeftSelection().clearSelection();

		mergeResult.getMergeDiff().getLineModel().reset();
		mergeResult.getMergeSelection().clearSelection();

		mergeResult.getRightDiff().getLineModel().reset();
		mergeResult.getRightSelection().clearSelection();

		// The right node is the parent of the left and merge nodes, and all three start as EQUAL.
		// As named here, the right file fills the merge node and the merged file fills the right
		// node.
		ChildNode leftNode = new ChildNode(mergeResult.getLeftSelection(), NodeStatus.EQUAL);
		ChildNode mergeNode = new ChildNode(mergeResult.getMergeSelection(), NodeStatus.EQUAL);
		ParentNode rightNode = new ParentNode(mergeResult.getRightSelection(), NodeStatus.EQUAL);
		leftNode.setParent(rightNode);
		mergeNode.setParent(rightNode);
		rightNode.setChildren(leftNode, mergeNode);

		appendLines(leftNode, ContentLoader.create(new FileContent(conflictFiles.getLeftFile()), conflictFiles.getLeftEncoding()).getSource(), mergeResult.getLeftDiff());
		appendLines(mergeNode, ContentLoader.create(new FileContent(conflictFiles.getRightFile()), conflictFiles.getRightEncoding()).getSource(), mergeResult.getMergeDiff());

		// Kept in a variable because ConflictSolverUpdater passes this loader to
		// ConflictModel.save.
		ContentLoader rightLoader = ContentLoader.create(new FileContent(conflictFiles.getMergedFile()), conflictFiles.getMergedEncoding());
		appendLines(rightNode, rightLoader.getSource(), mergeResult.getRightDiff());

		loadBaseFile(conflictFiles, mergeResult.getEditor());

		// Labels, the merge view and the conflict model are updated inside a task given to
		// EdtChecks.runOnEdt.
		EdtChecks.runOnEdt(new ConflictSolverUpdater(this, conflictFiles, mergeResult, resultSaver, rightLoader));
	}

	protected final void reloadConflicts() {
		mergeController.refresh();
	}

	private void updateTitle(boolean modified, Alignment window) {
		// A char plus a String concatenates, so the title "a.txt" becomes "*a.txt" when modified.
		window.setTitle(modified ? '*' + baseTitle : baseTitle);
		window.setModified(modified);
	}

	/**
	 * Drops at most one trailing '\n' per line, so "abc\n" becomes "abc", "abc\r\n" keeps its
	 * "\r", and empty lines are appended unchanged.
	 */
	private static void appendLines(MergeItem type, List lines, EditorDocument target) {
		for (Iterator i = lines.iterator(); i.hasNext();) {
			String line = (String) i.next();

			int len = line.length();
			if (len >= 1) {
				if (line.charAt(len - 1) == '\n') {
					line = line.substring(0, len - 1);
				}
			}

			target.append(line, type);
		}
	}

	/**
	 * Does nothing without a base file. If the decoder yields no reader, it returns and the outer
	 * finally still closes the stream. Otherwise the reader is closed before the stream.
	 */
	private static void loadBaseFile(ConflictFiles conflictFiles, DocumentTarget mergedEditorModel) throws IOException {
		if (conflictFiles.getBaseFile() == null) return;
		final FileInputStream in = new FileInputStream(conflictFiles.getBaseFile());
		try {
			final Reader reader = conflictFiles.getBaseDecoder().openReader(in);
			if (reader == null) return;

			try {
				new DocumentLoader(mergedEditorModel).load(reader);
			} finally {
				reader.close();
			}
		} finally {
			in.close();
		}
	}

}
