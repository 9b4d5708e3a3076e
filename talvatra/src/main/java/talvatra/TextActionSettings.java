/*
 * Holds editor behavior options and persists six of its flags. These are the caret and Enter-key
 * flags and a focus-after-change flag; it also has an indent size and lazily created key bindings.
 * All flags default to true and the indent size to 10. Accessors read and write the fields
 * directly, except that getIndentSize first passes the value through Ranges.clamp and
 * getKeyBindings creates the bindings on first call. readFrom uses each field's current value as
 * its default, so keys missing from stored state keep the constructor defaults.
 */
package talvatra;

public final class TextActionSettings implements Selectable, IndentSettings, ActionSettings, Persistable {
	private boolean focusNextChangeAfterTakingChange;
	private boolean smartHome;
	private boolean cursorLeftRightLimitToLine;
	private boolean smartEnterAutoIndent;
	private boolean smartEnterDeleteWhitespace;
	private boolean smartEnterIgnoreEmptyLines;
	private int indentSize;
	private KeyBindings keyBindings;

	public TextActionSettings() {
		focusNextChangeAfterTakingChange = true;
		smartHome = true;
		cursorLeftRightLimitToLine = true;
		smartEnterAutoIndent = true;
		smartEnterDeleteWhitespace = true;
		smartEnterIgnoreEmptyLines = true;
		indentSize = 10;
	}

	@Override
	public boolean isSmartHome() {
		return smartHome;
	}

	@Override
	public boolean isCursorLeftRightLimitToLine() {
		return cursorLeftRightLimitToLine;
	}

	@Override
	public boolean isSmartEnterAutoIndent() {
		return smartEnterAutoIndent;
	}

	@Override
	public boolean isSmartEnterDeleteWhitespace() {
		return smartEnterDeleteWhitespace;
	}

	@Override
	public boolean isSmartEnterIgnoreEmptyLines() {
		return smartEnterIgnoreEmptyLines;
	}

	/**
	 * The Selectable selected state is the focusNextChangeAfterTakingChange flag.
	 */
	@Override
	public boolean isSelected() {
		return focusNextChangeAfterTakingChange;
	}

	@Override
	public KeyBindings getKeyBindings() {
		return getOrCreateKeyBindings();
	}

	@Override
	public int getIndentSize() {
		// Passes the field through Ranges.clamp with bounds 3 and 50 and stores the result back,
		// so reading can change the field itself; the default of 10 lies within those bounds.
		indentSize = Ranges.clamp(3, indentSize, 50);
		return indentSize;
	}

	public void setFocusNextChangeAfterTakingChange(boolean flag) {
		focusNextChangeAfterTakingChange = flag;
	}

	public void setSmartHome(boolean flag) {
		smartHome = flag;
	}

	public void setCursorLeftRightLimitToLine(boolean flag) {
		cursorLeftRightLimitToLine = flag;
	}

	public void setSmartEnterAutoIndent(boolean flag) {
		smartEnterAutoIndent = flag;
	}

	public void setSmartEnterDeleteWhitespace(boolean flag) {
		smartEnterDeleteWhitespace = flag;
	}

	public void setSmartEnterIgnoreEmptyLines(boolean flag) {
		smartEnterIgnoreEmptyLines = flag;
	}

	/**
	 * Returns the same object on every call; getKeyBindings delegates here.
	 */
	public KeyBindings getOrCreateKeyBindings() {
		if (keyBindings == null) {
			keyBindings = new KeyBindings();
		}
		return keyBindings;
	}

	/**
	 * Only the six flags are written; indentSize and the key bindings are not part of the stored
	 * state.
	 */
	@Override
	public void writeTo(StateWriter statewriter) {
		statewriter.writeBoolean("smartHome", smartHome);
		statewriter.writeBoolean("cursorLeftRightLimitToLine", cursorLeftRightLimitToLine);
		statewriter.writeBoolean("smartEnterAutoIndent", smartEnterAutoIndent);
		statewriter.writeBoolean("smartEnterDeleteWhitespace", smartEnterDeleteWhitespace);
		// The stored key is longer than the field name. readFrom uses the same key, and the two
		// must stay in step.
		statewriter.writeBoolean("smartEnterIgnoreEmptyLinesForIndentation", smartEnterIgnoreEmptyLines);
		statewriter.writeBoolean("focusNextChangeAfterTakingChange", focusNextChangeAfterTakingChange);
	}

	@Override
	public void readFrom(StateReader statereader) throws KeywordFormatException {
		smartHome = statereader.readBoolean("smartHome", smartHome);
		cursorLeftRightLimitToLine = statereader.readBoolean("cursorLeftRightLimitToLine", cursorLeftRightLimitToLine);
		smartEnterAutoIndent = statereader.readBoolean("smartEnterAutoIndent", smartEnterAutoIndent);
		smartEnterDeleteWhitespace = statereader.readBoolean("smartEnterDeleteWhitespace", smartEnterDeleteWhitespace);
		smartEnterIgnoreEmptyLines = statereader.readBoolean("smartEnterIgnoreEmptyLinesForIndentation", smartEnterIgnoreEmptyLines);
		focusNextChangeAfterTakingChange = statereader.readBoolean("focusNextChangeAfterTakingChange", focusNextChangeAfterTakingChange);
	}
}
