/*
 * Paints the strip between the two diff panes. For each changed block visible in either pane it
 * draws a band from the block's rows on one side to its counterpart's rows on the other, and
 * places take/discard buttons in a ribbon along each edge. Both panes and both editors notify it
 * through change and refresh listeners, and every notification only repaints. On each paint the
 * blocks are collected again from the viewport rectangles and measured with each editor's
 * LineLayout. The ConnectorRenderer is given the placements and bands, then paint(g2) draws them;
 * it also receives the panel's mouse events.
 */
package talvatra;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.NotNull;

public final class ConnectorPanel extends JPanel implements ChangeListener, Refreshable {
	private final Selectable settings;
	private final @NotNull TextViewport leftPane;
	private final @NotNull TextViewport rightPane;
	private final @NotNull ConnectorRenderer connectorRenderer;

	/**
	 * Returns zero, one or two actions for one block. "Take Block" uses sourceWaypoint/primary as
	 * source and targetWaypoint/secondary as target, and is offered when secondary's document is
	 * editable; forward only picks its icon direction. "Discard Block" swaps source and target and
	 * is offered only when primary is editable and targetWaypoint has no position in secondary's
	 * line tree.
	 */
	public static List buildBlockActions(final TextViewport primary, final TextViewport secondary, final Position2 sourceWaypoint, final Position2 targetWaypoint, final boolean forward, final boolean syncCaret) {
		final EditorDocument leftSpans = primary.getEditorDocument();
		final EditorDocument rightSpans = secondary.getEditorDocument();
		final List buttons = new ArrayList(2);
		if (rightSpans.isEditable())
			buttons.add(CaretSyncAction.create(sourceWaypoint, primary, targetWaypoint, secondary, "Take Block", forward ? ConnectorIcons.takeIcon() : ConnectorIcons.takeReverseIcon(), syncCaret));
		if (leftSpans.isEditable() && SpanLocator.findPosition(targetWaypoint, rightSpans.getLineTree()) == null) {
			buttons.add(CaretSyncAction.create(targetWaypoint, secondary, sourceWaypoint, primary, "Discard Block", ConnectorIcons.discardIcon(), syncCaret));
		}
		return buttons;
	}

	/**
	 * Stacks the buttons 12 pixels apart, each spanning minY..maxY inclusive, so the height is
	 * maxY - minY + 1. The left ribbon grows rightwards from x = 0. The right ribbon grows
	 * leftwards from the right edge, and x moves before each placement. Example: with width 72 and
	 * two right actions they go at x 60 and then 48.
	 */
	public static void layoutRibbons(final boolean isLeft, final JPanel panel, final int minY, final int maxY, final ConnectorRenderer r, final List actions) {
		int x = isLeft ? 0 : panel.getWidth();
		for (final Iterator i = actions.iterator(); i.hasNext();) {
			final Action2 a = (Action2)i.next();
			if (isLeft) {
				r.placeLeftAction(x, minY, (maxY - minY) + 1, a);
				x += 12;
			}
			else {
				x -= 12;
				r.placeRightAction(x, minY, (maxY - minY) + 1, a);
			}
		}
	}

	public ConnectorPanel(final TextViewport leftPane, final TextViewport rightPane, final Selectable settings, final boolean leftRibbon, final boolean rightRibbon) {
		super();
		this.settings = settings;
		setDoubleBuffered(false);

		this.leftPane = leftPane;
		this.rightPane = rightPane;

		this.connectorRenderer = new ConnectorRenderer(leftPane, rightPane, this);

		// Scrolling either viewport and refreshing either editor both lead to a repaint, which
		// keeps the bands aligned with the text.
		leftPane.addChangeListener(this);
		leftPane.getEditor().addRefreshListener(this);

		rightPane.addChangeListener(this);
		rightPane.getEditor().addRefreshListener(this);

		addMouseListener(this.connectorRenderer);

		// The base is 24 pixels plus 24 per ribbon side, giving 24, 48 or 72. Each ribbon fits the
		// two 12-pixel buttons that buildBlockActions can return.
		int maxWidth = 24;
		if (leftRibbon) {
			maxWidth += 24;
		}
		if (rightRibbon) {
			maxWidth += 24;
		}
		UiUtils.setFixedSize(this, new Dimension(maxWidth, 50));
	}

	public void stateChanged(final ChangeEvent e) {
		repaint();
	}

	public void refresh() {
		repaint();
	}

	@Override
	protected void paintComponent(final Graphics g) {
		final Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		super.paintComponent(g);

		// The renderer is given the current width on every paint, because the panel may have been
		// resized since the last one.
		connectorRenderer.setWidth(getWidth());

		final EditorDocument leftSpans = this.leftPane.getEditorDocument();
		final SyntaxModel model = leftSpans.getSyntaxStyles().getSyntaxModel();
		// Without a DiffSyntaxModel on the left document there are no diff styles to colour the
		// bands with, so only the background is painted.
		if (!(model instanceof DiffSyntaxModel)) {
			return;
		}

		final DiffSyntaxModel diff = (DiffSyntaxModel)model;

		// Blocks visible on the left are paired with their counterparts, then blocks visible on
		// the right with theirs. A pair visible in both panes therefore goes through drawConnector
		// in both loops.
		for (final Iterator i = collectVisibleBlocks(leftPane).iterator(); i.hasNext();) {
			final MergeNode s = (MergeNode)i.next();
			final MergeNode e = s.getCounterpart();
			drawConnector(s, e, this.connectorRenderer, diff);
		}
		for (final Iterator i = collectVisibleBlocks(rightPane).iterator(); i.hasNext();) {
			final MergeNode e = (MergeNode)i.next();
			final MergeNode s = e.getCounterpart();
			drawConnector(s, e, this.connectorRenderer, diff);
		}

		this.connectorRenderer.paint(g2);
	}

	public TextViewport getLeftPane() {
		return this.leftPane;
	}

	public TextViewport getRightPane() {
		return this.rightPane;
	}

	/**
	 * Returns no actions when the block has no position in primary's line tree or its sibling
	 * reports it hidden. Otherwise it delegates with the block as source, its counterpart as
	 * target, leftRibbon as the forward flag and the current settings selection as syncCaret.
	 */
	private List collectBlockActions(final TextViewport primary, final TextViewport secondary, final MergeNode block, final boolean leftRibbon) {
		final EditorDocument leftSpans = primary.getEditorDocument();
		final Position2 startWp = SpanLocator.findPosition(block, leftSpans.getLineTree());
		if (startWp == null) {
			return Collections.EMPTY_LIST;
		}

		if (block.getSibling().isHidden(block)) {
			return Collections.EMPTY_LIST;
		}

		return buildBlockActions(primary, secondary, block, block.getCounterpart(), leftRibbon, this.settings.isSelected());
	}

	/**
	 * Computes the top and bottom view y of each side's block. It places the left ribbon over the
	 * left block's rows and the right ribbon over the right block's rows, then draws the band
	 * joining both ranges, coloured by the diff style of the left block's content.
	 */
	private void drawConnector(final MergeNode sp, final MergeNode ep, final ConnectorRenderer r, final DiffSyntaxModel diff) {
		final LineTree leftSpans = this.leftPane.getEditor().getDocument().getLineTree();
		final LineLayout leftWrap = this.leftPane.getEditor().getLineLayout();
		final int startRowY = leftWrap.viewTop(sp, leftSpans);
		final int endRowY = leftWrap.viewBottom(sp, leftSpans);

		final LineTree rightSpans = this.rightPane.getEditor().getDocument().getLineTree();
		final LineLayout rightWrap = this.rightPane.getEditor().getLineLayout();
		final int startRowY2 = rightWrap.viewTop(ep, rightSpans);
		final int endRowY2 = rightWrap.viewBottom(ep, rightSpans);

		final SyntaxSpan style = diff.spanFor(sp.getContent());

		final List leftActions = collectBlockActions(this.leftPane, this.rightPane, sp, true);
		layoutRibbons(true, this, startRowY, endRowY, r, leftActions);
		final List rightActions = collectBlockActions(this.rightPane, this.leftPane, ep, false);
		layoutRibbons(false, this, startRowY2, endRowY2, r, rightActions);

		r.drawBand(startRowY, endRowY, startRowY2, endRowY2, style);
	}

	/**
	 * Lists the blocks between the line at the top of the view rectangle and the line at its
	 * bottom, walking forward with BlockNavigator.nextBlock. The result is empty when the
	 * document's styles are not a HiddenBlockFilter, when either end has no line, or when either
	 * end's block or diff range is missing.
	 */
	private List collectVisibleBlocks(final TextViewport component) {
		final TextEditor edit = component.getEditor();
		final LineTree spans = edit.getDocument().getLineTree();
		final LineLayout wrapInfo = edit.getLineLayout();
		final SyntaxStyleSet s = edit.getDocument().getSyntaxStyles();
		if (!(s instanceof HiddenBlockFilter)) {
			return Collections.EMPTY_LIST;
		}
		final HiddenBlockFilter rangeFilter = (HiddenBlockFilter)s;
		final Rectangle visibleRect = component.getViewRect();
		int y = visibleRect.y;
		final DiffLine startSpan = (DiffLine)wrapInfo.lineAt(y);
		if (startSpan == null) {
			return Collections.EMPTY_LIST;
		}
		final MergeNode sp = startSpan.getMergeNode();
		if (sp == null || sp.getDiffRange() == null)
			return Collections.EMPTY_LIST;
		final DiffLine endSpan = (DiffLine)wrapInfo.lineAt((y += visibleRect.height));
		// When the bottom of the view lies past the text, the document's last line serves as the
		// end instead.
		final DiffLine lastSpan = endSpan == null && spans.lineCount() > 0 ? (DiffLine)spans.lineAt(spans.lineCount() - 1) : endSpan;
		if (lastSpan == null) {
			return Collections.EMPTY_LIST;
		}

		final MergeNode last = lastSpan.getMergeNode();
		if (last == null || last.getDiffRange() == null)
			return Collections.EMPTY_LIST;
		final List visibles = new ArrayList();
		addVisibleBlock(visibles, sp, rangeFilter);

		MergeNode current = sp;
		// The walk depends on repeated nextBlock calls reaching last. Blocks that addVisibleBlock
		// drops are still stepped through.
		while (current != last) {
			current = (MergeNode)BlockNavigator.nextBlock(current);
			addVisibleBlock(visibles, current, rangeFilter);
		}

		return visibles;
	}

	/**
	 * Adds the block only when the filter does not hide it and it has a counterpart; a null block
	 * fails the check.
	 */
	private static void addVisibleBlock(final List visibles, final MergeNode block, final HiddenBlockFilter s) {
		Preconditions.checkNotNull(block);
		if (s.isHidden(block)) {
			return;
		}
		if (block.getCounterpart() == null)
			return;
		visibles.add(block);
	}
}
