package talvatra;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Compares the two panes of a {@link DiffPanel} when their text changed (and once at the start):
 * the lines are compared in the background as the compare editor settings ask, then the lines of
 * the panes' documents ({@link DiffLine}s) move to the blocks of the result, so the documents keep
 * their edits and undo history. Should the panes show other documents than the compared ones, they
 * get those, with the carets where they were and the saved state of the documents they replace. A
 * load that was cancelled, that a newer load overtook, or whose comparison the panel no longer
 * shows, changes nothing.
 */
final class DiffLoadTask implements ChangeCallback, CancelFlag2 {
    private final DiffPanel panel;
    private final CompareView view;
    private final CompareEditorSettings settings;
    private final ActionContext2 context;
    private volatile boolean cancelled;
    private int generation;

    DiffLoadTask(DiffPanel panel, CompareView view, CompareEditorSettings settings, ActionContext2 context) {
        this.panel = Preconditions.checkNotNull(panel);
        this.view = Preconditions.checkNotNull(view);
        this.settings = Preconditions.checkNotNull(settings);
        this.context = Preconditions.checkNotNull(context);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * Runs on the event queue: takes the panes' lines and starts their comparison.
     */
    public void invoke() {
        if (cancelled) {
            return;
        }
        final int load = ++generation;
        final List left = linesOf(panel.getLeftEditor().getEditorDocument());
        final List right = linesOf(panel.getRightEditor().getEditorDocument());
        context.execute(new Runnable() {
            public void run() {
                try {
                    final List blocks = CompareLoader.compare(left, right, settings, DiffLoadTask.this);
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            apply(load, left, right, blocks);
                        }
                    });
                } catch (CancelledException e) {
                    // nothing to show
                }
            }
        });
    }

    void apply(int load, List left, List right, List blocks) {
        if (cancelled || load != generation || panel.getDiffData() != view) {
            return;
        }
        final TextEditor leftEditor = panel.getLeftEditor();
        final TextEditor rightEditor = panel.getRightEditor();
        final int leftCaret = leftEditor.getCaretPosition();
        final int rightCaret = rightEditor.getCaretPosition();
        final EditorDocument oldLeft = leftEditor.getEditorDocument();
        final EditorDocument oldRight = rightEditor.getEditorDocument();
        view.setWordChanges(settings.getInnerLineComparisonType() == InnerLineComparisonType.WORDS);
        view.setLines(left, right, blocks);
        if (view.getLeftDocument() != oldLeft || view.getRightDocument() != oldRight) {
            panel.getUpdateGuard().suppress();
            try {
                view.getLeftDocument().takeSavedState(oldLeft);
                view.getRightDocument().takeSavedState(oldRight);
                panel.getLeftPane().setEditorDocument(view.getLeftDocument());
                panel.getRightPane().setEditorDocument(view.getRightDocument());
                leftEditor.setCaretPosition(Math.min(leftCaret, view.getLeftDocument().getLength()));
                rightEditor.setCaretPosition(Math.min(rightCaret, view.getRightDocument().getLength()));
            } finally {
                panel.getUpdateGuard().resume();
            }
        }
        // The blocks changed under the same text: the views and their refreshables (the connector,
        // the change count) follow, and so do the actions, from the default view when none is active.
        leftEditor.refresh();
        rightEditor.refresh();
        if (panel.getController().getActiveView() == null) {
            panel.getController().activateDefault();
        }
        panel.getSingleLayoutAction().refreshState();
        panel.getSplitLayoutAction().refreshState();
        panel.getLeftHandler().refreshState();
        panel.getRightHandler().refreshState();
    }

    /**
     * @return the document's lines without their line breaks
     */
    static List linesOf(EditorDocument document) {
        final LineTree tree = document.getLineTree();
        final List lines = new ArrayList(tree.getLineCount());
        for (int i = 0; i < tree.getLineCount(); i++) {
            final String text = tree.getLine(i).getText();
            lines.add(text.endsWith("\n") ? text.substring(0, text.length() - 1) : text);
        }
        return lines;
    }
}
