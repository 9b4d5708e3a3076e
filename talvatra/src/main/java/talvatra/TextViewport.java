/*
 * Pairs a viewport with the TextEditor it creates and installs both into a scroll pane chosen by
 * the factory method. scrollToRegion first works out a horizontal and a vertical view position for
 * a ScrollTarget and sets it. Only then does it move the caret into the target region.
 */
package talvatra;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.text.BadLocationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Extends the standard JViewport for editor usage.
 *
 */
public final class TextViewport extends JViewport {
    @NotNull
    private final TextEditor editor;
    @NotNull
    private final JScrollPane scrollPane;

    /**
     * Differs from createScrolled only in the scroll pane class it passes in.
     */
    public static TextViewport create(TextStyle textStyle, ActionSettings actionSettings) {
        return new TextViewport(textStyle, new PreviewScrollPane(), actionSettings);
    }

    public static TextViewport createScrolled(TextStyle textStyle, ActionSettings actionSettings) {
        return new TextViewport(textStyle, new LineNumberScrollPane(), actionSettings);
    }

    private TextViewport(TextStyle textStyle, JScrollPane scrollPane,
                         ActionSettings actionSettings) {
        Preconditions.checkNotNull(textStyle);
        Preconditions.checkNotNull(actionSettings);
        Preconditions.checkNotNull(scrollPane);

        editor = new TextEditor(textStyle, actionSettings);

        this.scrollPane = scrollPane;
        // The viewport has to be installed before setViewportView; that call places the editor
        // into whatever viewport the pane already holds, so this one must be there first.
        scrollPane.setViewport(this);
        scrollPane.setViewportView(editor);

        // Simple scroll mode repaints the whole visible view on each scroll instead of copying
        // pixels that are already on screen.
        setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
    }

    public TextEditor getEditor() {
        return editor;
    }

    public EditorDocument getEditorDocument() {
        return editor.getEditorDocument();
    }

    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    @Nullable
    public LineElement getCaretElement() {
        int caretPosition = editor.getCaretPosition();
        if (caretPosition < 0) {
            return null;
        }

        return editor.getEditorDocument().getLineTree().getLineAtOffset(caretPosition);
    }

    public void scrollToRegion(ScrollTarget scrollTarget) {
        Preconditions.checkNotNull(scrollTarget);

        Rectangle rect = getViewRect();
        int visibleHeight = rect.height;
        int viewX = computeHorizontalOffset(rect, editor, scrollTarget);

        LineLayout lineLayout = editor.getLineLayout();
        int bottom = lineLayout.bottomOf(scrollTarget.getRegion());
        int top = lineLayout.topOf(scrollTarget.getRegion());

        // The midpoint of the region's top and bottom; for example, top 100 and bottom 140 give
        // 120.
        int middle = MathUtils.round(bottom + 0.5 * (top - bottom));
        // The region's midpoint is placed this far below the top of the view. For example,
        // fraction 0.25 with a visible height of 400 gives 100, so viewY becomes 120 - 100 = 20.
        int offset = MathUtils.round(scrollTarget.getFraction() * visibleHeight);

        int viewY = Ranges.clamp(
                        0,
                        Ranges.clamp(0, middle - offset, bottom),
                        editor.getHeight() - visibleHeight);

        setViewPosition(new Point(viewX, viewY));

        // Without a line the target has no meaningful start index, so the caret goes to the
        // region's start.
        int characterIndex = scrollTarget.getLine() != null ? scrollTarget.getStartIndex() : 0;
        scrollToPosition(scrollTarget.getRegion(), characterIndex);
    }

    public SyntaxStyleSet getSyntaxStyles() {
        return getEditorDocument().getStyles();
    }

    public void setEditorDocument(EditorDocument editorDocument) {
        editor.setDocument(editorDocument);
    }

    private void scrollToPosition(TextRegion textRegion, int characterIndex) {
        LineElement line = textRegion.getLine();
        if (line == null) {
            return;
        }

        int offset = line.getStartOffset();
        if (offset < 0) {
            return;
        }

        // An index at or past the line length is ignored: with a line of length 10 and index 12,
        // the caret lands on the line start.
        if (characterIndex < line.getLength()) {
            offset += characterIndex;
        }

        if (offset > editor.getDocument().getLength()) {
            throw new UnexpectedStateException("Region " + textRegion.getLine() + "-" + textRegion.getEnd() + " (characterIndex=" + characterIndex + ") is beyond document length.");
        }

        editor.setCaretPosition(offset);
    }

    private static int computeHorizontalOffset(Rectangle visibleRect, TextEditor editor,
                                               ScrollTarget scrollTarget) {
        LineElement line = scrollTarget.getLine();
        if (line == null) {
            // With no line, the current x is kept but limited to the scrollable range; for
            // example, x 500 in an 800-pixel editor with 400 visible becomes 400.
            return Math.max(0, Math.min(visibleRect.x, editor.getWidth() - visibleRect.width));
        }

        Insets insets = editor.getInsets();

        try {
            int viewStart = editor.modelToView(line.getStartOffset() + scrollTarget.getStartIndex()).x + insets.left;
            // The end uses endIndex + 1, so that x is the right edge of the last character.
            int viewEnd = editor.modelToView(line.getStartOffset() + scrollTarget.getEndIndex() + 1).x + insets.left;

            // A 20-pixel margin on each side keeps the target away from the view's borders.
            viewStart -= 20;
            viewEnd += 20;

            if (viewStart < visibleRect.x) {
                // Not visible - should appear close to the left border
                return Math.max(0, viewStart);
            } else if (viewEnd > visibleRect.x + visibleRect.width) {
                // Not (fully) visible - should appear close to the right border
                if (viewEnd - viewStart > visibleRect.width) {
                    // The span is wider than the view, so its start is aligned left and the
                    // beginning stays visible.
                    return Math.max(0, viewStart);
                }

                // The end is aligned to the right border; for example, viewEnd 900, editor width
                // 1000 and visible width 400 give 500.
                return Math.max(0, Math.min(viewEnd, editor.getWidth()) - visibleRect.width);
            } else {
                // Already visible
                return visibleRect.x;
            }
        } catch (BadLocationException e) {
            throw new UnexpectedStateException(e);
        }
    }
}
