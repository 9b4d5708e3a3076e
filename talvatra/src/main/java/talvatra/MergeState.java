/*
 * Holds one merge session's model: three EditorDocuments for the left, merge and right text, a
 * MergeSide for each, an optional MergeEditor, and one undo registry shared by all of them. The
 * constructor builds the documents, links them, seeds a single equal block tree and registers
 * every document tracker with the registry. All fields are final.
 */
package talvatra;

public final class MergeState {
    private final ReferenceCountingRegistry undoManager = new ReferenceCountingRegistry();
    /**
     * The visibility flags are only stored here and returned by the getters.
     */
    private final boolean leftVisible;
    private final boolean mergeVisible;
    private final boolean rightVisible;
    private final EditorDocument leftDiff;
    private final MergeSide leftSelection;
    private final EditorDocument mergeDiff;
    private final MergeSide mergeSelection;
    private final EditorDocument rightDiff;
    private final MergeSide rightSelection;
    private final MergeEditor editor;

    public MergeState(boolean leftHighlight, boolean mergeHighlight, boolean rightHighlight, boolean leftVisible, boolean mergeVisible, boolean rightVisible, HighlightSource leftSource, HighlightSource mergeSource, HighlightSource rightSource, HighlightSource editorSource, MergeColorSource colors) {
        this.leftVisible = leftVisible;
        this.mergeVisible = mergeVisible;
        this.rightVisible = rightVisible;
        // A false highlight flag passes null as the document's handler, as createHandler shows.
        leftDiff = new EditorDocument(DocumentFactory.createDocument(colors, true), createHandler(leftHighlight), leftSource, EditorDefaults.DEFAULT_STYLE);
        leftSelection = new MergeSide(this);
        mergeDiff = new EditorDocument(DocumentFactory.createDocument(colors, false), createHandler(mergeHighlight), mergeSource, EditorDefaults.DEFAULT_STYLE);
        mergeSelection = new MergeSide(this);
        // The right document comes from createMergeDocument, and the other two from createDocument
        // with true for left and false for merge. attach then links all three before any node is
        // built.
        rightDiff = new EditorDocument(DocumentFactory.createMergeDocument(colors), createHandler(rightHighlight), rightSource, EditorDefaults.DEFAULT_STYLE);
        DocumentFactory.attach(leftDiff, mergeDiff, rightDiff);
        rightSelection = new MergeSide(this);
        // Without an editor source, getEditor() returns null, so callers must check the result.
        editor = editorSource != null ? new MergeEditor(editorSource, undoManager) : null;
        // The initial tree is one EQUAL parent on the right side whose children are the left and
        // merge sides, and setChildren takes the left child first.
        ChildNode leftNode = new ChildNode(leftSelection, NodeStatus.EQUAL);
        ChildNode mergeNode = new ChildNode(mergeSelection, NodeStatus.EQUAL);
        ParentNode parentNode = new ParentNode(rightSelection, NodeStatus.EQUAL);
        leftNode.setParent(parentNode);
        mergeNode.setParent(parentNode);
        parentNode.setChildren(leftNode, mergeNode);
        // Each tracker registers with the same registry that the editor received.
        leftDiff.getTracker().track(undoManager);
        mergeDiff.getTracker().track(undoManager);
        rightDiff.getTracker().track(undoManager);
    }

    public EditorDocument getLeftDiff() {
        return leftDiff;
    }

    public MergeSide getLeftSelection() {
        return leftSelection;
    }

    public boolean isLeftVisible() {
        return leftVisible;
    }

    public EditorDocument getMergeDiff() {
        return mergeDiff;
    }

    public MergeSide getMergeSelection() {
        return mergeSelection;
    }

    public boolean isMergeVisible() {
        return mergeVisible;
    }

    public EditorDocument getRightDiff() {
        return rightDiff;
    }

    public MergeSide getRightSelection() {
        return rightSelection;
    }

    public boolean isRightVisible() {
        return rightVisible;
    }

    public MergeEditor getEditor() {
        return editor;
    }

    public ReferenceCountingRegistry getUndoManager() {
        return undoManager;
    }

    private static HighlightHandler createHandler(boolean enabled) {
        if (enabled) {
            return HighlightFactory.create(new FirstNodeSelector());
        }
        return null;
    }
}
