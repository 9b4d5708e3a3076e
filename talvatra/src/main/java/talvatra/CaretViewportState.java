package talvatra;

import java.awt.Dimension;
import java.awt.Point;

/**
 * Represents the state of the caret within a text viewport.
 */
public class CaretViewportState {
    /**
     * Caret offset the state was taken for. It is snapped to the first visible line if the caret
     * was off screen.
     */
    private final int caretOffset;
    private final Point viewPosition;
    /**
     * Index of the caret line, not an offset.
     */
    private final int lineStart;
    /**
     * Index of the top visible line.
     */
    private final int firstLine;

    private final TextViewport viewport;

    public static CaretViewportState fromViewport(TextViewport viewport) {
        Point viewPosition = viewport.getViewPosition();
        TextEditor editor = viewport.getEditor();
        LineLayout lineLayout = editor.getLineLayout();

        LineElement firstLine = lineLayout.lineAt(viewPosition.y);

        // With no line at the top, both indices are 0 and the caret offset is 0.
        if (firstLine == null) {
            // No line at the view position
            final int caretOffset = 0;
            return new CaretViewportState(caretOffset, viewPosition, viewport, 0, 0);
        }

        LineElement lastLine = lineLayout.lineAt(viewPosition.y + viewport.getSize().height);
        LineTree lineTree = editor.getEditorDocument().getLineTree();

        if (lastLine == null) {
            // No line at the bottom of the view: use the last line of the document
            lastLine = lineTree.getLine(lineTree.getLineCount() - 1);
        } else if (lineLayout.bottomOf(lastLine) > viewPosition.y + viewport.getSize().height) {
            // This line was not necessarily visible (could have been partially on the bottom)
            lastLine = lineTree.getLine(lineTree.indexOf(lastLine) - 1);
        }

        int caretOffset = editor.getCaretPosition();
        // A caret outside the visible lines is moved to the start of the first visible line.
        if (caretOffset < firstLine.getCaretOffset() || caretOffset > lastLine.getCaretOffset() + lastLine.getLength()) {
            caretOffset = firstLine.getCaretOffset();
        }

        int caretLineNo = lineTree.getLineAtOffset(caretOffset).getIndex();
        int firstLineNo = lineTree.indexOf(firstLine);

        return new CaretViewportState(caretOffset, viewPosition, viewport, caretLineNo, firstLineNo);
    }

    private CaretViewportState(final int caretOffset, final Point viewPosition, final TextViewport viewport,
                               final int lineStart, final int firstLine) {
        this.caretOffset = caretOffset;
        this.viewPosition = viewPosition;
        this.viewport = viewport;
        this.lineStart = lineStart;
        this.firstLine = firstLine;
    }

    public int getLineStart() {
        return lineStart;
    }

    /**
     * Keeps the caret line's distance from the top line. For example, caret line 10 with top line
     * 7, moved to line 20, puts line 17 at the top.
     */
    public void moveCaretAndScroll(int lineStart) {
        TextEditor editor = this.viewport.getEditor();
        LineTree lineTree = editor.getEditorDocument().getLineTree();

        // Compute the Y position of the line that should be at the top of the view
        int lineTop = this.viewport.getEditor().getLineLayout().lineTop(lineStart - (this.lineStart - this.firstLine));

        // Clamped to the range from 0 to the document length.
        int offset = Math.max(0, Math.min(lineTree.getLine(lineStart).getCaretOffset(), editor.getDocument().getLength()));
        editor.setCaretPosition(offset);

        // Restore the original horizontal position and scroll to the computed line
        Dimension viewSize = this.viewport.getViewSize();
        // The old x and the new y are capped at the view size, and y is never negative.
        int x = Math.min(viewSize.width, viewPosition.x);
        int y = Math.min(viewSize.height, Math.max(0, lineTop));

        this.viewport.setViewPosition(new Point(x, y));
    }
}
