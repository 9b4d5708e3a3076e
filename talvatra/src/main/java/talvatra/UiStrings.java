/*
 * Returns the fixed English texts for labels, tooltips, messages and dialog titles. Most methods
 * return a literal. The three mnemonic labels pass a base label through Messages2.toMenuLabel, and
 * label passes any given text through Messages2.translate. Methods that take a boolean choose
 * between two wordings of the same message.
 */
package talvatra;

public final class UiStrings {
	public static String nextChangeLabel() {
		return "Next Change";
	}

	public static String gotoNextLabel() {
		return "Goto Next";
	}

	public static String gotoNextTooltip() {
		return "Go to next change.";
	}

	public static String previousChangeLabel() {
		return "Previous Change";
	}

	public static String gotoPreviousLabel() {
		return "Goto Prev.";
	}

	public static String gotoPreviousTooltip() {
		return "Go to previous change.";
	}

	public static String textToFindLabel() {
		return "Text to Find";
	}

	public static String caseSensitiveLabel() {
		return "Case sensitive";
	}

	public static String forwardLabel() {
		return "Forward";
	}

	public static String backwardLabel() {
		return "Backward";
	}

	public static String directionLabel() {
		return "Direction";
	}

	public static String findTextLabel() {
		return "Find Text";
	}

	/**
	 * findMnemonicLabel builds on this text, so changing it also changes the label EditorActions
	 * registers for the find command. findDialogTitle holds the same text separately.
	 */
	public static String findLabel() {
		return "Find";
	}

	public static String findNextLabel() {
		return "Find Next";
	}

	public static String findNextTooltip() {
		return "Find the next occurrence of the previously found text.";
	}

	public static String findPreviousLabel() {
		return "Find Previous";
	}

	public static String findPreviousTooltip() {
		return "Find the previous occurrence of the previously found text.";
	}

	public static String fromCursorLabel() {
		return "From cursor";
	}

	public static String entireScopeLabel() {
		return "Entire scope";
	}

	public static String originLabel() {
		return "Origin";
	}

	public static String noMoreOccurrencesMessage() {
		return "No more occurrences have been found.";
	}

	/**
	 * The undo, redo, copy, cut and paste texts are what EditorActions attaches to the edit
	 * commands when it registers them.
	 */
	public static String undoLabel() {
		return "Undo";
	}

	public static String undoTooltip() {
		return "Undo last change.";
	}

	public static String redoLabel() {
		return "Redo";
	}

	public static String redoTooltip() {
		return "Redo last undone change.";
	}

	public static String copyLabel() {
		return "Copy";
	}

	public static String copyTooltip() {
		return "Copy the selected text to the clipboard. If none is selected, the whole current line is copied.";
	}

	public static String cutLabel() {
		return "Cut";
	}

	public static String cutTooltip() {
		return "Cut the selected text and put it into the clipboard. If none is selected, the whole current line will be cut.";
	}

	public static String pasteLabel() {
		return "Paste";
	}

	public static String pasteTooltip() {
		return "Paste the clipboard text at the current position. If text is selected, it will be replaced.";
	}

	public static String takeLeftBlockLabel() {
		return "Take Left Block";
	}

	public static String takeLeftLabel() {
		return "Take Left";
	}

	public static String takeLeftTooltip() {
		return "Take the left block to the right. Depending on the left block, this will insert, replace or delete at the right.";
	}

	public static String takeRightBlockLabel() {
		return "Take Right Block";
	}

	public static String takeRightLabel() {
		return "Take Right";
	}

	public static String takeRightTooltip() {
		return "Take the right block to the left. Depending on the right block, this will insert, replace or delete at the left.";
	}

	public static String leftBesideRightLabel() {
		return "Left Beside Right";
	}

	public static String leftBesideRightTooltip() {
		return "Show the left file beside the right file.";
	}

	public static String leftAboveRightLabel() {
		return "Left Above Right";
	}

	public static String leftAboveRightTooltip() {
		return "Show the left file above the right file.";
	}

	/**
	 * Derived from findLabel, not findDialogTitle, although both return the same text.
	 */
	public static String findMnemonicLabel() {
		return Messages2.toMenuLabel(findLabel());
	}

	/**
	 * Tooltip for the find command; EditorActions.registerFindActions pairs it with
	 * findMnemonicLabel.
	 */
	public static String findSelectedTooltip() {
		return "Find (the selected) text.";
	}

	/**
	 * Derived from goToLineLabel; EditorActions uses it as the label of the go-to-line command.
	 */
	public static String goToLineMnemonicLabel() {
		return Messages2.toMenuLabel(goToLineLabel());
	}

	public static String goToLineTooltip() {
		return "Navigate to a line by its number.";
	}

	public static String goToLineLabel() {
		return "Go to Line";
	}

	public static String lineNumberLabel() {
		return "Line Number";
	}

	public static String synchronizeScrollingLabel() {
		return "Synchronize Scrolling";
	}

	public static String synchronizeScrollingTooltip() {
		return "If selected, scrolling in one file causes the other file to scroll, too.";
	}

	public static String findDialogTitle() {
		return "Find";
	}

	/**
	 * Built from replaceLabel, not replaceButtonLabel, so the menu text and the button text can be
	 * changed independently.
	 */
	public static String replaceMnemonicLabel() {
		return Messages2.toMenuLabel(replaceLabel());
	}

	public static String replaceTooltip() {
		return "Find text and replace it with another.";
	}

	public static String replaceWithLabel() {
		return "Replace With";
	}

	public static String replaceLabel() {
		return "Replace";
	}

	public static String replaceButtonLabel() {
		return "Replace";
	}

	/**
	 * A true flag gives the wording about the beginning of the document, and false the wording
	 * about the end.
	 */
	public static String continueFromBoundaryQuestion(boolean flag) {
		return flag ? "Do you want to continue from the begin of the document?"
				: "Do you want to continue from the end of the document?";
	}

	/**
	 * The flag maps the other way round from continueFromBoundaryQuestion: here true names the end
	 * of the document and false the beginning.
	 */
	public static String noOccurrencesMessage(boolean flag) {
		return flag ? "No occurrences have been found until the end of the document."
				: "No occurrences have been found until the begin of the document.";
	}

	/**
	 * A true flag gives "Find from Begin", and false gives "Find from End".
	 */
	public static String findFromLabel(boolean flag) {
		return flag ? "Find from Begin" : "Find from End";
	}

	/**
	 * Unlike the other methods, this one passes the caller's text to Messages2.translate instead
	 * of returning a fixed string.
	 */
	public static String label(String text) {
		return Messages2.translate(text);
	}

}
