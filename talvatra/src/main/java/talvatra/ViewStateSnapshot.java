/*
 * Captures each group viewport's scroll position and caret as line index, column and line text,
 * and later restores either all of them or none. restore first checks that every recorded line
 * still exists with identical text, and only then moves carets and scroll positions. If any caret
 * could not be mapped to a line at capture time, the snapshot is empty and restore returns false.
 */
package talvatra;

import java.awt.Point;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ViewStateSnapshot
{
	
	/**
	 * Null marks a failed capture.
	 */
	private final Map viewStates;
	
	public static ViewStateSnapshot capture(FocusHost group) {
		Map viewStates = new HashMap();
		for (Iterator i = group.getGroup().iterator(); i.hasNext();) {
			TextViewport view = (TextViewport) i.next();
			
			CaretState isSelectFileState = captureViewState(view);
			// A single viewport without a caret line discards everything captured so far.
			if (isSelectFileState == null) {
				return new ViewStateSnapshot(null);
			}
			
			viewStates.put(view, isSelectFileState);
		}

		return new ViewStateSnapshot(viewStates);
	}

	private ViewStateSnapshot(Map viewStates) {
		this.viewStates = viewStates;
	}
	
	/**
	 * Returns true if the caret has been restored.
	 */
	public boolean restore() {
		if (viewStates == null) {
			return false;
		}
		
		for (Iterator i = viewStates.keySet().iterator(); i.hasNext();) {
			TextViewport view = (TextViewport) i.next();
			if (!isRestorable(view, (CaretState) viewStates.get(view))) {
				return false;
			}
		}

		for (Iterator i = viewStates.keySet().iterator(); i.hasNext();) {
			TextViewport view = (TextViewport) i.next();
			applyState(view, (CaretState) viewStates.get(view));
		}
		
		return true;
	}
	
	private static boolean isRestorable(TextViewport view, CaretState state) {
		LineTree lineTree = view.getEditorDocument().getLineTree();
		
		// An index past the current line count, or different text on that line, means the document
		// has changed since capture.
		if (state.lineIndex >= lineTree.getLineCount()) {
			return false;
		}

		// Check for content changes
		LineElement line = lineTree.getLine(state.lineIndex);
		if (line == null) {
			return false;
		}
		if (!line.getText().equals(state.lineText)) {
			return false;
		}

		return true;
	}

	private static void applyState(TextViewport view, CaretState state) {
		LineTree lineTree = view.getEditorDocument().getLineTree();
		Checks.checkState(state.lineIndex < lineTree.getLineCount());
		LineElement line = Checks.checkNotNull(lineTree.getLine(state.lineIndex));
		// The stored column must be strictly less than the line length, e.g. column 9 passes on a
		// 10-long line and 10 fails.
		Checks.checkState(line.getLength() > state.columnOffset);
		int caretPos= line.getStart() + state.columnOffset;
		
		// The caret is set before the view position, so any scrolling caused by the caret move is
		// overridden.
		view.getEditor().setCaretPosition(caretPos);
		view.setViewPosition(state.viewPosition);
	}
	
	private static CaretState captureViewState(TextViewport view)
	{
		// The point is copied so later scrolling cannot alter the stored value.
		Point viewPos = new Point(view.getViewPosition());
		
		int caretPosition = view.getEditor().getCaretPosition();
		LineElement line = view.getEditor().getEditorDocument().getLineTree().lineAtOffset(caretPosition);
		if (line == null) {
			return null;
		}

		int lineIndex = line.getIndex();
		// Column relative to the line start, e.g. caret 57 on a line starting at 50 gives 7.
		int columnOffset = caretPosition - line.getStartOffset();
		return new CaretState(viewPos, lineIndex, columnOffset, line.getText());
	}
	
}
