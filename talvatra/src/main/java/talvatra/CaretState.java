/*
 * Holds one viewport's scroll position and caret, as line index, column offset and that line's
 * text for later comparison.
 */
package talvatra;

import java.awt.Point;

class CaretState
{
	
	final Point viewPosition;
	final int lineIndex;
	final int columnOffset;

	final String lineText;
	
	CaretState(Point viewPosition, int lineIndex, int columnOffset, String lineText) {
		this.viewPosition = viewPosition;
		this.lineIndex = lineIndex;
		this.columnOffset = columnOffset;
		this.lineText = lineText;
	}
	
}
