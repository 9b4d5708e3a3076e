/*
 * Menu action that replaces one inner-line difference in the target document with the matching
 * text from the source line. The constructor computes the target offset, the length to remove and
 * the text to insert, and does so only when its two position arguments are equal. The action can
 * run only when all three were found, and execute then sets the caret, removes the old text and
 * inserts the new.
 */
package talvatra;

import java.util.Iterator;
import java.util.List;

import javax.swing.text.BadLocationException;

import org.jetbrains.annotations.NotNull;

final class InnerLineChangeAction extends Action2 {
    private static final @NotNull Logger2 LOG = LoggerFactory2.getLogger("q.compare.applyInnerLineChange");
    private final @NotNull TextEditor target;
    private EditorDocument targetDocument;
    /**
     * -1 means no range was found; canExecute requires a value of 0 or more.
     */
    private int caretOffset = -1;
    private int removeLength;
    private String insertText;

    public InnerLineChangeAction(String str, TextEditor source, TextEditor target, int line, int endLine, boolean leftToRight) {
        this.target = target;
        setName(str);
        if (line == endLine) {
            computeChange(source.getDocument(), target.getDocument(), line, leftToRight);
        }
        updateState();
    }

    @Override
    public void execute() {
        Preconditions.checkNotNull(this.targetDocument);
        try {
            // Removing and then inserting at the same offset puts the new text exactly where the
            // old span began. A BadLocationException from either step is logged, not rethrown.
            this.target.setCaretPosition(this.caretOffset);
            this.targetDocument.remove(this.caretOffset, this.removeLength);
            this.targetDocument.insertString(this.caretOffset, this.insertText, null);
        } catch (BadLocationException e) {
            LOG.error(e);
        }
    }

    @Override
    protected boolean canExecute() {
        return super.canExecute() && this.targetDocument != null && this.caretOffset >= 0 && this.insertText != null;
    }

    /**
     * Finds the block of the visible source line, maps the line to the same index inside the
     * counterpart block, and picks the first inner range of the source line whose source-side
     * bounds contain start - lineOffset. targetDocument is set even when the method returns early.
     */
    private void computeChange(EditorDocument left, EditorDocument right, int start, boolean leftToRight) {
        LineTree leftSpans = left.getLineTree();
        this.targetDocument = right;
        if (!this.targetDocument.isEditable()) {
            return;
        }
        LineTree rightSpans = this.targetDocument.getLineTree();
        DiffLine leftSpan = (DiffLine) leftSpans.lineAtVisible(start);
        Preconditions.checkNotNull(leftSpan);
        int leftLastLineInBlock = leftSpans.indexOf(leftSpan);
        MergeNode block = (MergeNode) leftSpan.getBlock();
        int leftStartLineInBlock = leftSpans.indexOf(leftSpans.firstLineOf(block));
        int leftEndLineInBlock = leftSpans.indexOf(leftSpans.lastLineOf(block));
        // Precondition: the line's index lies between the first and last line indexes of its own
        // block.
        Preconditions.checkArgument(Ranges.isBetween(leftStartLineInBlock, leftLastLineInBlock, leftEndLineInBlock));
        MergeNode counterpart = block.getCounterpart();
        DiffLine rightStartLine = (DiffLine) rightSpans.firstLineOf(counterpart);
        DiffLine rightEndLine = (DiffLine) rightSpans.lastLineOf(counterpart);
        if (rightStartLine == null || rightEndLine == null) {
            return;
        }
        int rightStartLineInBlock = rightSpans.indexOf(rightStartLine);
        int rightEndLineInBlock = rightSpans.indexOf(rightEndLine);
        if (leftEndLineInBlock - leftStartLineInBlock != rightEndLineInBlock - rightStartLineInBlock) {
            return;
        }
        int rightLastLineInBlock = rightStartLineInBlock + (leftLastLineInBlock - leftStartLineInBlock);
        DiffLine rightLine = (DiffLine) rightSpans.lineAt(rightLastLineInBlock);
        Preconditions.checkNotNull(rightLine);
        List ranges = leftSpan.getRanges();
        if (ranges == null) {
            return;
        }
        int lineOffset = leftSpan.getStartOffset();
        Iterator iterator = ranges.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            InnerLineRange range = (InnerLineRange) iterator.next();
            // Range ends are inclusive, hence the +1 on the end bound and in substring. Example:
            // leftStart 4 and leftEnd 7 insert text.substring(4, 8), which is four characters.
            if (Ranges.isBetween(leftToRight ? range.leftStart() : range.rightStart(), start - lineOffset, leftToRight ? range.leftEnd() + 1 : range.rightEnd() + 1)) {
                String text = leftSpan.getText();
                if (leftToRight) {
                    // Range offsets are relative to the line, so the target line's start offset is
                    // added.
                    this.caretOffset = rightLine.getStartOffset() + range.rightStart();
                    this.removeLength = range.rightLength();
                    this.insertText = text.substring(range.leftStart(), range.leftEnd() + 1);
                } else {
                    this.caretOffset = rightLine.getStartOffset() + range.leftStart();
                    this.removeLength = range.leftLength();
                    this.insertText = text.substring(range.rightStart(), range.rightEnd() + 1);
                }
                break;
            }
        }
    }
}
