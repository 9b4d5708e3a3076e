/*
 * Keeps the viewports of a group aligned with the one that scrolled, and moves the carets of
 * inactive views near the active caret's line. A scroll always copies the horizontal offset. A
 * vertical change also maps the source view's center through anchor spans that exist in both
 * documents. Caret updates and scrolls both end in syncCaret, which follows a matching region or
 * falls back to the middle of each view's visible lines. A depth counter stops the views' own
 * change events from re-entering while they are moved, and callers can hold it with suppress and
 * resume.
 */
package talvatra;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.BadLocationException;

/**
 * Synchronizes viewports containing text of the same domain object.
 * 
 * Synchronization includes:
 * * Scrolling (horizontal and vertical)
 * * Caret
 */
public final class ViewportSynchronizer implements CaretListener, ChangeListener
{
	private final static Logger2 LOG =
			LoggerFactory2.getLogger("sc.textcomponent.viewSynchronizer");
	
	//
	// Internal state

	private final Map lastViewPositions = new HashMap();
	
	/**
	 * Supplies the viewports and the region lookup from one view's position into another view.
	 */
	private final FocusHost group;

	// Enables / disables sync
	private boolean syncEnabled = true;

	// Suppresses recursive synchronization
	private int suppressDepth;

	//
	// Initialization
	
	public ViewportSynchronizer(FocusHost group) {
		this.group = Checks.checkNotNull(group);
		
		// Add listener
		for (Iterator i = group.getGroup().iterator(); i.hasNext();) {
			TextViewport view = (TextViewport) i.next();
			view.addChangeListener(this);
			view.getEditor().addCaretListener(this);
		}
	}

	public void stateChanged(ChangeEvent evt) {
		// Ignored while a sync is running, while held by suppress, or when disabled.
		if (suppressDepth > 0 || !syncEnabled) {
			return;
		}

		TextViewport view = (TextViewport) evt.getSource();

		// Determine whether scrolling was only horizontal
		Point lastViewPos = (Point) lastViewPositions.get(view);
		Point viewPos = view.getViewPosition();
		// No movement since the last recorded position leaves nothing to propagate.
		if (lastViewPos != null && lastViewPos.equals(viewPos)) {
			return;
		}

		// Vertical alignment is recomputed only when y changed or the view has no recorded
		// position; a purely horizontal scroll keeps each target's y.
		boolean fullSync = lastViewPos == null || lastViewPos.y != viewPos.y;
		
		// Sync the other views
		Checks.checkState(suppressDepth == 0);
		suppressDepth++;
		try
		{
			for (Iterator i = group.getGroup().iterator(); i.hasNext();) {
				TextViewport syncCandidate = (TextViewport) i.next();

				if (syncCandidate != view) {
					syncViewport(view, syncCandidate, fullSync);
				}
				
				// Positions are recorded for every view, the source included, so the next event
				// from any of them is compared against where this sync left it.
				lastViewPositions.put(syncCandidate, syncCandidate.getViewPosition());
			}
			
			syncCaret();
		}
		finally {
			Checks.checkState(suppressDepth > 0);
			suppressDepth--;
		}
	}
	
	/** {@inheritDoc} */
	public void caretUpdate(CaretEvent evt) {
		if (suppressDepth > 0 || !syncEnabled) {
			return;
		}

		// Raising the depth makes caret events caused by syncCaret's own setCaretPosition calls
		// return early.
		suppressDepth++;
		try
		{
			syncCaret();
		}
		finally {
			Checks.checkState(suppressDepth > 0);
			suppressDepth--;
		}
	}

	public boolean isSyncEnabled() {
		return syncEnabled;
	}
	
	public void setSyncEnabled(boolean syncEnabled) {
		this.syncEnabled = syncEnabled;
	}
	
	/**
	 * Each suppress must be matched by one resume; while held, scroll and caret events are
	 * dropped.
	 */
	public void suppress() {
		suppressDepth++;
	}
	
	public void resume() {
		Checks.checkState(suppressDepth > 0);
		suppressDepth--;

		// Remember the current view positions
		for (Iterator i = group.getGroup().iterator(); i.hasNext();) {
			TextViewport view = (TextViewport) i.next();
			lastViewPositions.put(view, view.getViewPosition());
		}
	}

	/**
	 * Uses the active editor's caret line to pick a model position, then puts each inactive view's
	 * caret on a visible line at the matching region's start, or at the middle of its visible
	 * lines when nothing matches.
	 */
	private void syncCaret() {
		FocusGroup focusGroup = group.getGroup(); 
		
		TextEditor activeEditor = focusGroup.getActiveEditor();
		if (activeEditor == null) {
			return;
		}

		int caretPosition = activeEditor.getCaretPosition();
		LineElement line = activeEditor.getEditorDocument().getLineTree().lineAtOffset(caretPosition);
		if (line == null) {
			return;
		}

		Position2 targetModel = NavigationHelper.findTargetModel(activeEditor, line);

		for (Iterator i = focusGroup.iterator(); i.hasNext();) {
			TextViewport view = (TextViewport) i.next();

			if (view == focusGroup.getActiveView()) {
				continue;
			}
			
			LineLayout lineLayout = view.getEditor().getLineLayout();
			LineElement viewStartLine = lineLayout.lineAt((int) view.getViewRect().getY());
			// Views whose top edge lies on no line are skipped.
			if (viewStartLine == null) {
				continue;
			}
			LineElement viewEndLine = lineLayout.lineAt((int) (view.getViewRect().getY() + view.getViewRect().getHeight()));
			// When the bottom edge lies past the content, the last line closes the visible range.
			if (viewEndLine == null) {
				viewEndLine = view.getEditorDocument().getLineTree().getLine(view.getEditorDocument().getLineTree().getLineCount()-1);
			}

			TextRegion targetRegion = targetModel != null ? group.findRegion(view, targetModel) : null;
			if (targetRegion == null) {
				int index = (viewStartLine.getIndex() + viewEndLine.getIndex()) / 2;
				scrollToLine(view, view.getEditorDocument().getLineTree().getLine(index));
			}
			else {
				scrollToLine(view, targetRegion.getStartLine());
			}
		}
	}

	/**
	 * The horizontal offset is capped so the target cannot scroll past its editor's right edge,
	 * e.g. source x 300, target editor width 800 and view width 600 give 200; y is kept unless
	 * syncVertical.
	 */
	private void syncViewport(TextViewport sourceView, TextViewport targetView, boolean syncVertical) {
		// Sync horizontal scroll always, vertical scroll only if requested
		int x = Math.min(sourceView.getViewRect().x,
				targetView.getEditor().getWidth() - targetView.getViewRect().width);
		int y = syncVertical
				? computeTargetY(sourceView, targetView)
				: targetView.getViewRect().y;

		targetView.setViewPosition(new Point(x, y));
	}

	/**
	 * Finds the span at the source center, widens outward to the nearest spans whose boundary
	 * positions also have regions in the target, and maps the center's relative place between them
	 * onto the target; any missing step keeps the target's current y.
	 */
	private int computeTargetY(TextViewport sourceView, TextViewport targetView) {
		LineLayout sourceLayout = sourceView.getEditor().getLineLayout();
		LineLayout targetLayout = targetView.getEditor().getLineLayout();

		LineTree sourceTree = sourceView.getEditorDocument().getLineTree();
		
		Rectangle sourceViewRect = sourceView.getViewRect();

		// Line at the vertical center of the source view
		int center = sourceViewRect.y + sourceViewRect.height / 2;
		LineElement line = sourceLayout.lineAt(center);
		if (line == null) {
			return targetView.getViewPosition().y;
		}

		TextRegion centerSpan = SpanLocator.spanAt(line.getPosition(), sourceTree);
		if (centerSpan == null) {
			return targetView.getViewPosition().y;
		}

		// Find the nearest anchors above and below that also exist in the target view
		TextRegion sourceStartAnchor = centerSpan;
		while (sourceStartAnchor != null && group.findRegion(targetView, (Position2) sourceStartAnchor.getStartLine().getPosition()) == null) {
			sourceStartAnchor = previousAnchor(sourceStartAnchor, sourceTree);
		}
		if (sourceStartAnchor == null) {
			return targetView.getViewPosition().y;
		}

		TextRegion sourceEndAnchor = centerSpan;
		while (sourceEndAnchor != null && group.findRegion(targetView, (Position2) sourceEndAnchor.getEndLine().getPosition()) == null) {
			sourceEndAnchor = nextAnchor(sourceEndAnchor, sourceTree);
		}
		if (sourceEndAnchor == null) {
			return targetView.getViewPosition().y;
		}

		TextRegion targetStartAnchor = group.findRegion(targetView, (Position2) sourceStartAnchor.getStartLine().getPosition());
		TextRegion targetEndAnchor = group.findRegion(targetView, (Position2) sourceEndAnchor.getEndLine().getPosition());

		// When both anchors are the same span, the interval runs from its bottom to its top
		// instead of from top to bottom.
		boolean sameAnchor = sourceStartAnchor.getStartLine() == sourceEndAnchor.getStartLine()
				&& sourceStartAnchor.getEndLine() == sourceEndAnchor.getEndLine();

		int top1 = sameAnchor ? sourceLayout.bottomOf(sourceStartAnchor) : sourceLayout.topOf(sourceStartAnchor);
		int bottom1 = sameAnchor ? sourceLayout.topOf(sourceEndAnchor) : sourceLayout.bottomOf(sourceEndAnchor);
		// Relative place of the center, clamped to 0..1, e.g. anchors from 100 to 500 with the
		// center at 300 give 0.5.
		double relCenter = ((double) center - top1) / ((double) bottom1 - top1);
		relCenter = Ranges.clamp(0, relCenter, 1);

		int mid2Height = targetView.getViewRect().height;
		int top2 = sameAnchor ? targetLayout.bottomOf(targetStartAnchor) : targetLayout.topOf(targetStartAnchor);
		int bottom2 = sameAnchor ? targetLayout.topOf(targetEndAnchor) : targetLayout.bottomOf(targetEndAnchor);
		// The same fraction between target anchors: 0.5 between 1000 and 1400 gives 1200.
		int mid2 = MathUtils.round(top2 + (bottom2 - top2) * relCenter);

		// Centers that point in the target, e.g. a view height of 400 gives y 1000, clamped
		// between 0 and the editor height minus the view height.
		return Ranges.clamp(0, Math.max(0, mid2 - MathUtils.round(mid2Height * 0.5)),
				targetView.getEditor().getHeight() - mid2Height);
	}
	
	/**
	 * Walks up from the span's start line past lines whose position is the same object, compared
	 * by identity, and returns the span of the first differing line, or null at the top.
	 */
	private TextRegion previousAnchor(TextRegion element, LineTree tree) {
		LineElement line = element.getStartLine();
		for (;;) {
			
			LineElement prev = LineNavigator.previousLine(line, tree);
			if (prev == null) {
				return null;
			}
			
			if (prev.getPosition() != line.getPosition()) {
				return SpanLocator.spanAt(prev.getPosition(), tree);
			}
			
			line = prev;
		}
	}
	
	/**
	 * Mirror of previousAnchor, walking down from the span's end line; null at the last line.
	 */
	private TextRegion nextAnchor(TextRegion element, LineTree tree) {
		LineElement line = element.getEndLine();
		for (;;) {
			LineElement next = LineNavigator.nextLine(line, tree);
			if (next == null) {
				return null;
			}
			
			if (next.getPosition() != line.getPosition()) {
				return SpanLocator.spanAt(next.getPosition(), tree);
			}
			
			line = next;
		}
	}
	
	/**
	 * Places the caret of the target view on a visible line near the given line.
	 */
	private static void scrollToLine(TextViewport targetView, LineElement targetLine) {
		final TextEditor editor = targetView.getEditor();
		final EditorDocument doc = editor.getEditorDocument();

		final LineLayout layout = editor.getLineLayout();

		// Skip to the first line whose top is below the top of the view
		LineElement fromLine = targetLine; 
		// Advances while the line's top is at or above the view top, stopping at the last line,
		// e.g. view top 200 with line tops 180, 200 and 220 starts at the 220 line.
		for (; fromLine != null && layout.topOf(fromLine) <= targetView.getViewRect().y;) {
			LineElement nextLine = fromLine.getIndex() < doc.getLineTree().getLineCount() - 1
					? doc.getLineTree().getLine(fromLine.getIndex() + 1)
					: null;
			if (nextLine == null) {
				break;
			}
			fromLine = nextLine;
		}
		
		// Search downwards
		for (LineElement line = fromLine; line != null && layout.bottomOf(line) <= targetView.getViewRect().y + targetView.getViewRect().height;
				line = line.getIndex() < doc.getLineTree().getLineCount() - 1
				? doc.getLineTree().getLine(line.getIndex() + 1)
				: null) {
			// The downward pass tries lines whose bottom is within the view; the first line with a
			// visible column takes the caret.
			if (tryCaretOnLine(editor, line, targetView, layout)) {
				return;
			}
		}
		
		// Search upwards
		for (LineElement line = fromLine; line != null && layout.topOf(line) >= targetView.getViewRect().y;
				line = line.getIndex() > 0
				? doc.getLineTree().getLine(line.getIndex() - 1) : null) {
			// The upward pass starts from the same line and covers lines whose top is at or below
			// the view top; if neither pass succeeds, the caret stays where it was.
			if (tryCaretOnLine(editor, line, targetView, layout)) {
				return;
			}
		}
	}

	/**
	 * Determine whether the caret on the specified line will show inside the view rect x interval. If so, moves
	 * the caret to the first position inside the interval and returns true.
	 */
	private static boolean tryCaretOnLine(TextEditor textComponent, LineElement line, TextViewport view,
			LineLayout layout)
	{
		try {
			// Reject lines ending left of the visible area
			if (textComponent.modelToView(line.getEndOffset() - 1).x < view.getViewRect().x) {
				return false;
			}

			// Scans the offsets left to right and places the caret at the first one whose x is at
			// or right of the view's left edge.
			for (int i = 0; i < line.getLength(); i++) {
				// Check whether the offset will show inside the rectangle
				Rectangle2D panelRect = textComponent.modelToView(line.getStartOffset() + i);
				if (panelRect.getX() >= view.getViewRect().getX()) {
					// Yes, set the caret
					textComponent.setCaretPosition(line.getStart() + i);
					return true;
				}
			}
		}
		catch (BadLocationException e) {
			// Logs the line's range and text, then rethrows as an unchecked exception.
			LOG.error("Line (" + line.getStartOffset() + "-" + line.getEndOffset() + "): " + line.getText(), e);
			throw new UnexpectedStateException(e);
		}

		// Having no offset at or past the left edge, even though the line's last character was, is
		// treated as an unexpected state rather than returning false.
		throw new UnexpectedStateException();
	}

}
