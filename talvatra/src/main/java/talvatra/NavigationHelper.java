package talvatra;

public final class NavigationHelper
{
	/**
	 * Scrolls the view to the target and optionally focuses its editor.
	 */
	public static void applyAndFocus(TextViewport view, ScrollTarget selection, boolean focusTarget) {
		// Both arguments must be non-null.
		Checks.checkNotNull(view);
		Checks.checkNotNull(selection);

		view.scrollToRegion(selection);

		if (focusTarget) {
			view.getEditor().requestFocusInWindow();
		}
	}
	
	/**
	 * Returns the line's own position if it is a change. Otherwise it tries the neighbour just
	 * before a span start or just after a span end. The neighbour must be a change and outside any
	 * span. Returns null if nothing fits, and callers must handle that.
	 */
	public static Position2 findTargetModel(TextEditor editor, LineElement line) {
		
		SyntaxStyleSet syntaxTree = editor.getEditorDocument().getStyleSet();
		// Only SyntaxStyles can answer isUnchanged; any other style set gives null.
		if (!(syntaxTree instanceof SyntaxStyles)) {
			return null;
		}
		
		SyntaxStyles syntaxStyles = (SyntaxStyles) syntaxTree;
		LineTree lineTree = editor.getEditorDocument().getLineTree();

		Position2 pos = (Position2) line.getPosition();
		if (!syntaxStyles.isUnchanged(pos)) {
			return pos;
		}

		if (SpanLocator.isAtStart(line, lineTree)) {
			Position2 prev = PositionNavigator.previousPosition(pos);
			if (prev != null && !SpanLocator.isInside(prev, lineTree) && !syntaxStyles.isUnchanged(prev)) {
				return prev;
			}
		}

		if (SpanLocator.isAtEnd(line, lineTree)) {
			Position2 next = PositionNavigator.nextPosition(pos);
			if (next != null && !SpanLocator.isInside(next, lineTree) && !syntaxStyles.isUnchanged(next)) {
				return next;
			}
		}
		
		return null;
	}
	
	public static void selectPrevious(TextViewport view, boolean focus) {
		LineTree lineTree = view.getEditor().getEditorDocument().getLineTree();
		SyntaxStyles syntaxTree = (SyntaxStyles) view.getSyntaxStyles();

		TextRegion region = PositionNavigator.firstSpan(lineTree, syntaxTree);
		// Without a region the view stays where it is and focus is not requested.
		if (region == null) {
			return;
		}

		applyAndFocus(view, syntaxTree.targetFor(region), focus);
	}
	
	public static void selectNext(TextViewport view, boolean focus) {
		LineTree lineTree = view.getEditor().getEditorDocument().getLineTree();
		SyntaxStyles syntaxTree = (SyntaxStyles) view.getSyntaxStyles();

		TextRegion region = PositionNavigator.lastSpan(lineTree, syntaxTree);
		// Without a region the view stays where it is and focus is not requested.
		if (region == null) {
			return;
		}
		applyAndFocus(view, syntaxTree.targetFor(region), focus);
	}
}
