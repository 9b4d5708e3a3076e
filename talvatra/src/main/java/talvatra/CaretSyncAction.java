/*
 * Copies the lines that one position covers in a first document over the lines the matching
 * position covers in a second, writable document, as one undo group. The static syncCarets does
 * the work, and the action built by create stores its arguments and replays them through run. The
 * private helpers turn a start and end line pair, which may be null or detached, into an insert
 * offset, a removed length or a list of lines. With moveFocus set, a region is computed before the
 * edit and the focused view is scrolled to it afterwards.
 */
package talvatra;

import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

/**
 * Action to replace own text by the other text.
 */
public final class CaretSyncAction extends Action2
{
	private final boolean moveFocus;
	private final Position2 firstModel;
	private final Position2 secondModel;
	private final TextViewport firstView;
	private final TextViewport secondView;

	public static Action2 create(Position2 firstModel, TextViewport firstView,
			Position2 secondModel, TextViewport secondView,
			String title, Icon icon, boolean moveFocus)
	{
		return new CaretSyncAction(firstModel, firstView, secondModel, secondView,
				title, icon, moveFocus);
	}

	/**
	 * Replaces the text of second view by the text of first view.
	 */	
	public static void syncCarets(Position2 firstModel, TextViewport firstView,
			Position2 secondModel, TextViewport secondView, boolean moveFocus)
	{
		TextEditor firstEditor = firstView.getEditor();
		TextEditor secondEditor = secondView.getEditor();
		
		EditorDocument firstDoc = firstEditor.getEditorDocument();
		LineElement firstStartLine = PositionNavigator.startLine(firstModel, firstDoc.getLineTree());
		LineElement firstEndLine = PositionNavigator.endLine(firstModel, firstDoc.getLineTree());
		
		EditorDocument secondDoc = secondEditor.getEditorDocument();
		LineElement secondStartLine = PositionNavigator.startLine(secondModel, secondDoc.getLineTree());
		LineElement secondEndLine = PositionNavigator.endLine(secondModel, secondDoc.getLineTree());
		
		// Both checks run before any line is removed: the second document must accept edits, and
		// the two views must not share an editor.
		Checks.checkState(secondDoc.isWritable());
		Checks.checkState(firstEditor != secondEditor);

		// A negative offset means a second-document line is detached, so nothing is replaced; a
		// missing start line with a present end line inserts at the document end, and a missing
		// end line inserts at 0.
		int insertOffset = startOffset(secondDoc, secondStartLine, secondEndLine);
		if (insertOffset < 0) {
			return;
		}
		
		TextViewport focusView = null;
		ScrollTarget focusRegion = null;
		// The region is taken from the current line trees, before the second document's lines are
		// removed; if the second editor owns focus it surrounds the second end line in the second
		// view, otherwise the first end line in the first view.
		if (moveFocus) {
			focusView = secondView.getEditor().isFocusOwner() ? secondView : firstView;
			LineElement focusLine = secondView.getEditor().isFocusOwner() ? secondEndLine : firstEndLine;

			SyntaxStyles secondTree = (SyntaxStyles) focusView.getSyntaxStyles();		
			TextRegion region = focusLine != null
					? PositionNavigator.spanOf(focusLine, focusView.getEditorDocument().getLineTree(), secondTree)
					: null;

			focusRegion = region != null ? secondTree.targetFor(region) : null;
		}
		
		int paste = lineOffsetDelta(secondStartLine, secondEndLine);
		int filePos = secondStartLine != null ? secondStartLine.getIndex() : secondDoc.getLineTree().getLineCount();
		secondEditor.setCaretPosition(insertOffset);

		// Create an undo group
		secondDoc.getUndoGroup().begin(insertOffset, paste);
		// Old lines are removed before the copies are inserted at filePos + i, and the finally
		// closes the undo group even if an edit throws.
		try {
			for (LineElement line : (List<LineElement>) collectLines(secondDoc, secondStartLine, secondEndLine)) {
				secondDoc.getLineTree().removeLine(line);
			}
			List lines = collectLines(firstDoc, firstStartLine, firstEndLine);

			for (int i = 0; i < lines.size(); i++) {
				LineElement line = (LineElement) lines.get(i);
				String text = line.getText();
				// The last character of each source line's text is dropped before insertion.
				secondDoc.insertText(text.substring(0, text.length()-1), secondModel, filePos + i);
			}
		}
		finally {
			secondDoc.getUndoGroup().end();
		}

		if (focusView != null && focusRegion != null) {
			focusView.scrollToRegion(focusRegion);
		}
	}

	private CaretSyncAction(Position2 firstModel, TextViewport firstView, Position2 secondModel, TextViewport secondView,
			String name, Icon icon, boolean moveFocus)
	{
		this.moveFocus = moveFocus;
		this.firstModel = Checks.checkNotNull(firstModel);
		this.firstView = Checks.checkNotNull(firstView);
		this.secondModel = Checks.checkNotNull(secondModel);
		this.secondView = Checks.checkNotNull(secondView);
		
		Checks.checkNotNull((Object) name);
		Checks.checkNotNull(icon);
		
		setLabel(name);
		setIcon(icon);
	}

	@Override
	public void run() {
		syncCarets(firstModel, firstView, secondModel, secondView, moveFocus);
	}
	
	private static int lineOffsetDelta(LineElement fromLine, LineElement toLine) {
		if (fromLine == null || toLine == null) {
			return 0;
		}
		if (!fromLine.isAttached() || !toLine.isAttached()) {
			return 0;
		}
		return fromLine.getIndex() > toLine.getIndex()
				? 0
				: toLine.getLength() + toLine.getStart() - fromLine.getStart(); 
	}

	private static int startOffset(EditorDocument doc, LineElement fromLine, LineElement toLine) {
		if (fromLine == null || toLine == null) {
			return toLine != null ? doc.getLength() : 0;
		}
		else if (!fromLine.isAttached() || !toLine.isAttached()) {
			return -1;
		}
		else {
			return fromLine.getStart();
		}
	}
	
	private static List collectLines(EditorDocument doc, LineElement fromLine, LineElement toLine) {
		if (fromLine == null || toLine == null) {
			return Collections.emptyList();
		}
		if (!fromLine.isAttached() || !toLine.isAttached()) {
			return Collections.emptyList();
		}
		if (fromLine.getIndex() > toLine.getIndex()) {
			return Collections.emptyList();
		}
		return doc.getLineTree().getLines(fromLine.getIndex(), toLine.getIndex());
	}
}
