/*
 * Finds marker-delimited conflict blocks in diff lines, selects their lines and records each block
 * as a region in a shared history navigator. deselect clears the navigator and the old selection
 * before scanning. reset queues a ConflictBlockFinderTask that flushes the same navigator.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ConflictBlockFinder implements SelectionHandler {

	private final PathFilter markers;
	final HistoryNavigator view;

	/**
	 * Strips only trailing spaces, tabs, newlines and carriage returns. For example, "ab \t" gives
	 * "ab", an all-whitespace line gives "" and null stays null.
	 */
	public static String trimTrailingWhitespace(String line) {
		if (line == null) return null;
		int i = line.length();
		while (i-- > 0) {
			if (!isWhitespace(line.charAt(i))) {
				return line.substring(0, i + 1);
			}
		}
		return "";
	}

	public ConflictBlockFinder(PathFilter markers, HistoryNavigator view) {
		this.markers = markers;
		this.view = view;
	}

	public void deselect(List lines) {
		view.clear();
		new DeselectingSelectionHandler().deselect(lines);
		findConflictBlocks(lines);
	}

	public void reset() {
		EdtChecks.runOnEdt(new ConflictBlockFinderTask(this));
	}

	private void findConflictBlocks(List lines) {
		List block = new ArrayList();
		// State 0 is outside a block, 1 follows an opening line (isVisible) and 2 follows a
		// separator (isEditable). A closing line (isSelectable) completes the block only in state
		// 2, and any new opening line restarts it. For open, x, sep, y, close, all five lines are
		// selected.
		int state = 0;
		for (Iterator i = lines.iterator(); i.hasNext();) {
			DiffLine curLine = (DiffLine) i.next();
			String text = trimTrailingWhitespace(curLine.getText());

			if (markers.isVisible(text)) {
				block.clear();
				block.add(curLine);
				state = 1;
			} else if (markers.isEditable(text)) {
				if (state == 1 || state == 2) {
					block.add(curLine);
					state = 2;
				}
			} else if (markers.isSelectable(text)) {
				if (state == 2) {
					block.add(curLine);
					for (Iterator j = block.iterator(); j.hasNext();) {
						DiffLine line = (DiffLine) j.next();
						line.setSelected(true);
					}

					if (block.size() >= 1) {
						view.add(new TextRegion((LineElement) block.get(0), (LineElement) block.get(block.size() - 1)));
					}
				}
				state = 0;
			} else {
				if (state != 0) {
					block.add(curLine);
				}
			}
		}
	}

	private static boolean isWhitespace(char c) {
		return c == ' ' || c == '\t' || c == '\n' || c == '\r';
	}

}
