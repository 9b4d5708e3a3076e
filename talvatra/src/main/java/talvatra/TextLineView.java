package talvatra;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;

import javax.swing.event.DocumentEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Highlighter;
import javax.swing.text.LayeredHighlighter;
import javax.swing.text.Position;
import javax.swing.text.Segment;
import javax.swing.text.TabExpander;
import javax.swing.text.Utilities;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Paints the lines of a document (without word wrap).
 */
public final class TextLineView extends View implements TabExpander {
    /**
     * Logger for this view. measureLine uses it to warn when asked to measure a null line.
     */
    private static final Logger2 log = LoggerFactory2.getLogger("q.textcomponents");

    /**
     * Primary painter of painterChain. paintUnselected and paintSelected set its color before
     * every segment, so the selection background follows the chain.
     */
    private final ColorBackgroundPainter backgroundPainter;
    /**
     * The extra painter in this chain is replaced for each line in paintLine.
     */
    private final ChainedPainter painterChain;

    /**
     * Cached together with font by updateLongestLine. getContainerFontMetrics may also fill it
     * without setting font.
     */
    private FontMetrics fontMetrics;
    /**
     * Drives the X preferred span. It stays null until the first metrics refresh, and measureLine
     * treats null as width 0.
     */
    @Nullable
    private Element longestLine;
    /**
     * Font that the cached metrics and longestLine were computed for. refreshMetrics compares it
     * by identity.
     */
    private Font font;

    /**
     * Snapshot taken from the editor at the start of each paint. paintLine reads these values, not
     * the editor.
     */
    private int selectionStart;
    private int selectionEnd;
    /**
     * Built lazily by getLinePainter and dropped by setStyle. paintLine uses the field directly,
     * so paint must call getLinePainter first.
     */
    @Nullable
    private TabbedTextPainter linePainter;

    /**
     * Re-read from the document styles on every paint, before any line is painted.
     */
    private SyntaxModel syntaxModel;

    private Color foreground = Color.BLACK;
    @Nullable
    private Color background = Color.WHITE;
    private boolean antialias;
    /**
     * Measured in space widths. nextTabStop multiplies it by the width of ' '.
     */
    private int tabSize = 4;
    @NotNull
    private GutterRenderer decorator = NullGutterRenderer.INSTANCE;
    @NotNull
    private Color highlightColor = HighlightPainter.CURRENT_LINE;
    /**
     * Left edge of the view's allocation, used as the origin for tab stops.
     */
    private int tabBase;

    public TextLineView(Element element) {
        super(element);

        backgroundPainter = new ColorBackgroundPainter();
        painterChain = new ChainedPainter(backgroundPainter);
    }

    /**
     * Requires this view's document to be the editor's document. The check is skipped while there
     * is no container.
     */
    private void checkDocument() {
        TextEditor editor = getEditor();
        if (editor == null) {
            // Not attached to a container; nothing to check.
            return;
        }
        Preconditions.checkState(getDocument() == editor.getDocument());
    }

    // reimplemented

    @Override
    public float getPreferredSpan(int axis) {
        checkDocument();

        // With no lines, return 0 before any metrics are touched.
        if (getDocument().getDefaultRootElement().getElementCount() == 0) {
            return 0;
        }

        refreshMetrics();

        switch (axis) {
            case X_AXIS:
                // Widest line plus the gutter. Tabs are measured from the current tabBase.
                return measureLine(longestLine) + decorator.getGutterWidth();
            case Y_AXIS:
                // Every line has the same height. For example, 100 lines at height 15 give 1500.
                return getElement().getElementCount() * fontMetrics.getHeight();
            default:
                throw new IllegalArgumentException("Invalid axis: " + axis);
        }
    }

    @Override
    public Shape modelToView(int offset, Shape allocation, Position.Bias bias) throws BadLocationException {
        // Returns a 1-pixel-wide caret box for the offset, shifted right by the gutter width.
        checkDocument();

        if (getDocument().getDefaultRootElement().getElementCount() == 0) {
            throw new BadLocationException("", offset);
        }

        Document document = getDocument();
        Element root = getElement();
        int lineIndex = root.getElementIndex(offset);
        Rectangle lineRectangle = getLineRectangle(allocation, lineIndex);
        // Tab stops are measured from the allocation's left edge, so tabBase must be set before
        // measuring.
        tabBase = lineRectangle.x;

        Element line = root.getElement(lineIndex);
        int lineStart = line.getStartOffset();
        Segment segment = SegmentPool.acquireSegment();

        // Only the text from line start up to the offset is measured. For example, x 0, text width
        // 56 and gutter 40 give x 96.
        document.getText(lineStart, offset - lineStart, segment);
        int width = Utilities.getTabbedTextWidth(segment, fontMetrics, tabBase, this, lineStart);
        SegmentPool.releaseSegment(segment);

        lineRectangle.x += width;
        lineRectangle.width = 1;
        lineRectangle.height = fontMetrics.getHeight();

        // take gutter into account
        lineRectangle.x += decorator.getGutterWidth();

        return lineRectangle;
    }

    @Override
    public int viewToModel(float x, float y, Shape allocation, Position.Bias[] biasReturn) {
        checkDocument();
        // Work in text coordinates from here on, so the gutter counts as x 0.
        x -= decorator.getGutterWidth();
        // The bias is always reported as Forward.
        biasReturn[0] = Position.Bias.Forward;

        Rectangle rectangle = allocation.getBounds();
        Document document = getDocument();
        int currentX = (int) x;
        int currentY = (int) y;

        // Above the allocation clamps to the first offset. Below it clamps to the last offset
        // before the end.
        if (currentY < rectangle.y) {
            return getStartOffset();
        }
        if (currentY > rectangle.y + rectangle.height) {
            return getEndOffset() - 1;
        }

        Element root = document.getDefaultRootElement();
        // Integer division picks the line. For example, y 47, top 2 and height 15 give line 3.
        int lineIndex = Math.abs((currentY - rectangle.y) / fontMetrics.getHeight());
        if (lineIndex >= root.getElementCount()) {
            return getEndOffset() - 1;
        }

        Element line = root.getElement(lineIndex);
        // Left of the allocation maps to the line start. Right of it maps to the last offset
        // before the line end.
        if (currentX < rectangle.x) {
            return line.getStartOffset();
        }
        if (currentX > rectangle.x + rectangle.width) {
            return line.getEndOffset() - 1;
        }

        try {
            int lineStart = line.getStartOffset();
            // The minus one keeps the final position of the line out of the hit test.
            int lineEnd = line.getEndOffset() - 1;

            Segment segment = SegmentPool.acquireSegment();
            document.getText(lineStart, lineEnd - lineStart, segment);

            tabBase = rectangle.x;
            int offset = lineStart +
                    Utilities.getTabbedTextOffset(segment, fontMetrics, tabBase, currentX, this, lineStart);

            SegmentPool.releaseSegment(segment);
            return offset;
        } catch (BadLocationException e) {
            // -1 tells callers such as getToolTipText that no offset was found.
            return -1;
        }
    }

    /**
     * Tab stops fall every tabSize space widths from tabBase. For example, tabBase 10, space 7 and
     * tabSize 4 give a width of 28, so x 45 lands in stop 1 and returns 66.
     */
    public float nextTabStop(float x, int tabOffset) {
        checkDocument();
        int tabWidth = tabSize * fontMetrics.charWidth(' ');

        // A zero tab width, for example with tabSize 0, returns x unchanged instead of dividing by
        // zero.
        if (tabWidth == 0) {
            return x;
        }

        // find the tab relative to the view's left edge and then return to absolute position
        int tabNumber = ((int) x - tabBase) / tabWidth;
        return tabBase + ((tabNumber + 1) * tabWidth);
    }

    @Override
    public void paint(Graphics graphics, Shape allocation) {
        checkDocument();
        TextEditor editor = getEditor();

        Rectangle visibleRect = editor.getVisibleRect();
        if (visibleRect.width == 0) {
            // not yet initialized
            return;
        }

        TabbedTextPainter linePainter = getLinePainter();
        // Passes the visible horizontal range of the editor to the painter.
        linePainter.setSelection(visibleRect.x, visibleRect.x + visibleRect.width);

        // The clip gives the gutter width and the left and right limits used by paintLine.
        LineClip clip = new LineClip(graphics.getClipBounds(), getContainerFontMetrics(), this);
        linePainter.setTabOrigin(clip.getGutter());

        EditorDocument editorDocument = getEditorDocument();
        syntaxModel = editorDocument.getStyles().getSyntaxModel();

        Graphics2D g2d = (Graphics2D) graphics;
        // The hint is saved here and restored in the finally block, so other painting into this
        // Graphics is not affected.
        Object originalAntialiasHint = g2d.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, antialias ?
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON :
                RenderingHints.VALUE_TEXT_ANTIALIAS_OFF
        );

        try {
            Rectangle box = (Rectangle) allocation;
            tabBase = box.x;

            // The font must be set before refreshMetrics so the metrics match what is drawn.
            graphics.setFont(editor.getFont());
            selectionStart = editor.getSelectionStart();
            selectionEnd = editor.getSelectionEnd();
            refreshMetrics();

            Rectangle clipRect = graphics.getClipBounds();
            int fontHeight = fontMetrics.getHeight();

            // lines below the clip area
            int topSkip = Math.max(0, (box.y + box.height - (clipRect.y + clipRect.height)) / fontHeight);
            // lines above the clip area
            int bottomSkip = Math.max(0, (clipRect.y - box.y) / fontHeight);
            // compute max number of lines which can be visible
            int availableLines = box.height / fontHeight;
            // A partly visible last line still counts. For example, height 100 with font height 15
            // gives 6 full lines plus 1, so 7.
            if (box.height % fontHeight != 0) {
                availableLines++;
            }

            // Now compute rectangle
            Rectangle lineRectangle = getLineRectangle(allocation, bottomSkip);

            // Baseline of the first painted line. It moves down by one font height for each line.
            int baseLine = lineRectangle.y + fontMetrics.getAscent();
            int currentX = lineRectangle.x;
            Element root = getElement();
            // Holds the number of lines, not a document offset.
            int endOffset = root.getElementCount();
            // Caps the loop at the number of lines in the document.
            int finalLines = Math.min(endOffset, availableLines - topSkip);

            int lastMarker = endOffset - 1;
            LayeredHighlighter layeredHighlighter = getLayeredHighlighter(editor);

            for (int i = bottomSkip; i < finalLines; i++) {
                // Every child of the root is expected to be a LineElement.
                LineElement line = (LineElement) root.getElement(i);

                if (layeredHighlighter != null) {
                    // Highlights on the last line reach its end offset. Other lines stop one
                    // position before their end.
                    if (i == lastMarker) {
                        layeredHighlighter.paintLayeredHighlights(graphics, line.getStartOffset(), line.getEndOffset(),
                                allocation, editor, this);
                    } else {
                        layeredHighlighter.paintLayeredHighlights(graphics, line.getStartOffset(), line.getEndOffset() - 1,
                                allocation, editor, this);
                    }
                }

                paintLine(line, graphics, currentX, baseLine, editorDocument, clip);
                baseLine += fontHeight;
            }

        } finally {
            g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, originalAntialiasHint);
        }
    }

    /**
     * Insert, remove and change events all share handleDocumentChange.
     */
    @Override
    public void insertUpdate(final DocumentEvent editEvent, final Shape allocation, final ViewFactory vf) {
        checkDocument();
        handleDocumentChange(editEvent, allocation);
    }

    @Override
    public void removeUpdate(final DocumentEvent editEvent, final Shape allocation, final ViewFactory vf) {
        checkDocument();
        handleDocumentChange(editEvent, allocation);
    }

    @Override
    public void changedUpdate(final DocumentEvent editEvent, final Shape allocation, final ViewFactory vf) {
        checkDocument();
        handleDocumentChange(editEvent, allocation);
    }

    @Override
    public void setSize(final float width, final float height) {
        checkDocument();
        super.setSize(width, height);
        // Recompute metrics after a resize in case the container font changed meanwhile.
        refreshMetrics();
    }

    @Override
    public String getToolTipText(float x, float y, Shape allocation) {
        checkDocument();

        // A pointer inside the gutter shows the decorator's label for that line. Elsewhere the
        // default tooltip applies.
        if (decorator.getGutterWidth() >= x) {
            // viewToModel overwrites the passed bias with Forward.
            int offset = viewToModel(x, y, allocation, new Position.Bias[]{Position.Bias.Backward});
            if (offset < 0) {
                return null;
            }

            LineElement lineElement = getEditorDocument().getLineTree().getLineAtOffset(offset);
            if (lineElement == null) {
                return null;
            }

            return decorator.getLineLabel(lineElement);
        }

        return super.getToolTipText(x, y, allocation);
    }

    /**
     * Returns a painter for line text.
     *
     * @return the default painter
     */
    public TabbedTextPainter getLinePainter() {
        if (linePainter == null) {
            // Captures the current background. setStyle discards this painter so a new background
            // takes effect.
            linePainter = new TabbedTextPainter(getContainerFontMetrics(), this, background);
        }

        return linePainter;
    }

    public GutterRenderer getDecorator() {
        return decorator;
    }

    public EditorDocument getEditorDocument() {
        return (EditorDocument) getDocument();
    }

    /**
     * Returns the metrics for the component displaying this view.
     *
     * @return the font metrics.
     */
    public FontMetrics getContainerFontMetrics() {
        // Fills only fontMetrics and leaves font unset, so refreshMetrics still rescans later.
        if (fontMetrics == null) {
            Container container = getContainer();
            fontMetrics = container.getFontMetrics(container.getFont());
        }

        return fontMetrics;
    }

    public void setStyle(int tabSize, boolean antialias, @NotNull Color foreground, @Nullable Color background,
                         @NotNull Color highlightColor, @NotNull GutterRenderer decorator) {
        checkDocument();

        this.foreground = foreground;
        this.background = background;
        this.highlightColor = highlightColor;
        this.antialias = antialias;
        this.tabSize = tabSize;

        GutterRenderer oldDecorator = this.decorator;
        this.decorator = decorator;

        // With no metrics yet, the decorator is initialized by the next refreshMetrics that
        // recomputes them.
        if (decorator != oldDecorator && fontMetrics != null) {
            decorator.initMetrics(this, fontMetrics);
        }

        // Forces getLinePainter to rebuild with the new background.
        linePainter = null;
    }

    /**
     * Measures all lines again, for lines whose data changed, and lays the view out anew.
     */
    public void refresh() {
        if (getContainer() == null) {
            return;
        }
        updateLongestLine();
        decorator.initMetrics(this, fontMetrics);
        preferenceChanged(null, true, true);
    }

    /**
     * Forgets the measured font and line painter, so the next change measures everything anew.
     */
    public void reset() {
        font = null;
        linePainter = null;
    }

    @Nullable
    private LayeredHighlighter getLayeredHighlighter(TextEditor editor) {
        Highlighter highlighter = editor.getHighlighter();
        if (highlighter instanceof LayeredHighlighter) {
            return (LayeredHighlighter) highlighter;
        } else {
            return null;
        }
    }

    private void refreshMetrics() {
        // Identity check: a different Font object, even an equal one, triggers a full rescan of
        // all lines.
        if (font == getContainer().getFont()) {
            return;
        }

        updateLongestLine();
        // The decorator must see the metrics just recomputed.
        decorator.initMetrics(this, fontMetrics);
    }

    private void handleDocumentChange(final DocumentEvent editEvent, final Shape allocation) {
        Component container = getContainer();
        refreshMetrics();

        // Lines added or removed under this view's element. When it is null, only text within a
        // line changed.
        DocumentEvent.ElementChange elementChange = editEvent.getChange(getElement());
        Element[] added = elementChange != null ? elementChange.getChildrenAdded() : null;
        Element[] removed = elementChange != null ? elementChange.getChildrenRemoved() : null;

        if (added != null && added.length > 0 ||
                removed != null && removed.length > 0) {
            // One or more lines have changed - this means that the longest line might change
            // as well.

            if (removed != null) {
                // if the removed lines contain the longest line - this means that the longest
                // line will change.
                for (Element removedElement : removed) {
                    // Losing the longest line forces a rescan of all lines. Otherwise the current
                    // maximum stays valid.
                    if (removedElement == longestLine) {
                        updateLongestLine();
                        break;
                    }
                }
            }

            if (added != null) {
                // Find the maximum length line (among all added lines)
                int maxLengthWidth = measureLine(longestLine);
                for (Element addedElement : added) {
                    int lineLength = measureLine(addedElement);
                    if (lineLength > maxLengthWidth) {
                        maxLengthWidth = lineLength;
                        longestLine = addedElement;
                    }
                }
            }

            // Both axes change, because the line count changes the height.
            preferenceChanged(null, true, true);
            container.repaint();
        } else {
            // Only a single line has changed - update longest line info

            // The changed line might now be the longest - compute and
            // replace current maximum
            Element root = getElement();
            // Only the line at the event offset is affected, and only that line is repainted.
            int elementIndex = root.getElementIndex(editEvent.getOffset());

            repaintRange(elementIndex, elementIndex, allocation, container);

            // An insert can only widen a line. A change event leaves the longest-line data as it
            // is.
            if (editEvent.getType() == DocumentEvent.EventType.INSERT) {
                int maxLengthWidth = measureLine(longestLine);
                Element targetElement = root.getElement(elementIndex);
                if (targetElement == longestLine) {
                    // The current longest line in document was changed.
                    // This may have changed its length, so trigger a relayout

                    preferenceChanged(null, true, false);
                } else {
                    // The longest line in document was not changed, but another one; if that
                    // new line has length more the the longest line, it becomes the longest line
                    if (measureLine(targetElement) > maxLengthWidth) {
                        // Then make the changed line the longest
                        longestLine = targetElement;
                        // And trigger view relayout
                        preferenceChanged(null, true, false);
                    }
                }
            } else if (editEvent.getType() == DocumentEvent.EventType.REMOVE) {
                // check if the changed line was the longest line
                Element line = root.getElement(elementIndex);
                // A remove only matters if it shortened the current longest line.
                if (line == longestLine) {
                    // the longest line has changed - recompute info about longest line and
                    // trigger layout
                    updateLongestLine();
                    preferenceChanged(null, true, false);
                }
            }
        }

        // The decorator is updated for every event, whichever branch ran.
        decorator.updateMetrics(this, fontMetrics, editEvent);
    }

    /**
     * Repaints lines which are between the given markers from the given regions.
     *
     * @param startIdx    first line marker.
     * @param endIdx      second line marker.
     * @param alloc       the allocation for the region.
     * @param paintTarget the paint target.
     */
    private void repaintRange(int startIdx, int endIdx, Shape alloc, Component paintTarget) {
        // Without an allocation nothing is repainted.
        if (alloc != null) {
            Rectangle begin = getLineRectangle(alloc, startIdx);
            Rectangle end = getLineRectangle(alloc, endIdx);

            if (begin == null || end == null) {
                paintTarget.repaint();
            } else {
                // The union covers both lines and everything between them.
                Rectangle dirty = begin.union(end);
                paintTarget.repaint(dirty.x, dirty.y, dirty.width, dirty.height);
            }
        }
    }

    /**
     * Also caches font and metrics. Starting at -1 lets the first line win even at width 0. Ties
     * keep the earlier line, and no lines leaves longestLine unchanged.
     */
    private void updateLongestLine() {
        Component container = getContainer();
        font = container.getFont();
        fontMetrics = container.getFontMetrics(font);

        Element root = getElement();
        int count = root.getElementCount();
        int maxWidth = -1;

        for (int i = 0; i < count; i++) {
            Element subElement = root.getElement(i);
            int width = measureLine(subElement);
            if (width > maxWidth) {
                maxWidth = width;
                longestLine = subElement;
            }
        }
    }

    /**
     * Returns a line width in pixels.
     *
     * @param line an element representing a line.
     * @return the line's width.
     */
    private int measureLine(Element line) {
        if (line == null) {
            log.warn("Line is NULL.");
            return 0;
        }

        int start = line.getStartOffset();
        // The end offset is included, so the line's last position is measured too.
        int end = line.getEndOffset();
        int width;

        Segment segment = SegmentPool.acquireSegment();
        try {
            line.getDocument().getText(start, end - start, segment);
            // Tabs expand from whatever tabBase was last set.
            width = Utilities.getTabbedTextWidth(segment, fontMetrics, tabBase, this, start);
        } catch (BadLocationException e) {
            // An unreadable range measures as 0 and does not fail.
            width = 0;
        }

        SegmentPool.releaseSegment(segment);
        return width;
    }

    /**
     * Also resets tabBase as a side effect. For example, index 3, height 15 and top 0 give y 45.
     */
    private Rectangle getLineRectangle(final Shape shape, final int markerIndex) {
        refreshMetrics();
        Preconditions.checkNotNull(fontMetrics);

        Rectangle alloc = shape.getBounds();
        tabBase = alloc.x;
        return new Rectangle(alloc.x, alloc.y + markerIndex * fontMetrics.getHeight(),
                alloc.width, fontMetrics.getHeight());
    }

    private TextEditor getEditor() {
        // Returns null when the view has no container.
        return (TextEditor) getContainer();
    }

    /**
     * Paints a single line of text.
     *
     * @param line     the line to render.
     * @param graphics the graphics context to use.
     * @param x        the initial x-position.
     * @param y        the initial y-position.
     * @param document the document
     * @param clip     the view's clip
     */
    private void paintLine(final LineElement line, final Graphics graphics, final int x, final int y,
                           final EditorDocument document, final LineClip clip) {
        // Only leaf lines carry text to paint.
        Preconditions.checkState(line.isLeaf());

        TextEditor editor = getEditor();

        // paint background
        HighlightPainter.paintLine(this, graphics, line, y, syntaxModel, highlightColor, clip);

        // paint span decorations
        SyntaxSpan startSpan = syntaxModel.getLeftPaint(line, SpanLocator.locateStart(line, document.getLineTree()));
        SyntaxSpan endSpan = syntaxModel.getRightPaint(line, SpanLocator.locateEnd(line, document.getLineTree()));
        HighlightPainter.paintDecorations(graphics, y, fontMetrics, startSpan, endSpan, clip);

        // Set per line before any segment is painted through the chain.
        painterChain.setExtraPainter(syntaxModel.createPainter(line, startSpan, endSpan));

        // Text starts right of the gutter.
        int currentX = x + clip.getGutter();
        int start = line.getStartOffset();
        // Clamped so reading never goes past the document end.
        int end = Math.min(line.getEndOffset(), document.getLength());
        // One offset before the clip's left edge, so a partly visible character there is still
        // drawn.
        int firstUnpainted = Math.max(start, editor.viewToModel(new Point(clip.getLeft(), y)) - 1);

        // A position outside the line falls back to painting from the line start.
        if (!Ranges.isBetween(start, firstUnpainted, end)) {
            firstUnpainted = start;
        }

        // Start drawing at the real x of the first painted character.
        if (firstUnpainted > start) {
            try {
                currentX = editor.modelToView(firstUnpainted).x;
            } catch (BadLocationException e) {
                throw new UnexpectedStateException(e);
            }
        }

        linePainter.setHighlightRange(start, end);

        int lineRight = clip.getRight();

        try {
            // The selection does not overlap the painted range, or is empty, so one unselected run
            // is enough.
            if (selectionEnd < firstUnpainted || selectionStart > end || selectionStart == selectionEnd) {
                // No selection on this line - just paint the line
                paintUnselected(graphics, currentX, y, firstUnpainted, end, document, lineRight);
            } else {
                // paint before the selection
                int selectionStart = Math.max(this.selectionStart, firstUnpainted);
                int selectionEnd = Math.min(this.selectionEnd, end);

                if (selectionStart > firstUnpainted) {
                    currentX = paintUnselected(graphics, currentX, y, firstUnpainted, selectionStart, document,
                            lineRight);
                }

                // paint the selection
                currentX = paintSelected(graphics, currentX, y, selectionStart, selectionEnd, document, lineRight);

                if (selectionEnd < end) {
                    // paint after the selection
                    paintUnselected(graphics, currentX, y, selectionEnd, end, document, lineRight);
                }
            }
        } catch (BadLocationException e) {
            throw new UnexpectedStateException("Can't render line: " + line.getIndex());
        }

        // Runs after all segments of the line have been painted.
        linePainter.paintSelection(graphics, y, painterChain);
    }

    /**
     * Paints an unselected text segment.
     *
     * @param g        the graphics context to use.
     * @param x        the initial x-position.
     * @param y        the initial y-position.
     * @param start    the starting offset of the unselected text.
     * @param end      the end offset of the unselected text.
     * @param document the document
     * @param clipRight the clip right
     * @return the x-position of the next rendered text.
     * @throws BadLocationException if the requested offset is invalid.
     */
    private int paintUnselected(Graphics g, int x, int y, int start, int end, Document document, int clipRight)
            throws BadLocationException {
        // An empty range, or one starting at or past the clip's right edge, paints nothing and
        // returns x unchanged.
        if (start != end && x < clipRight) {
            Segment segment = SegmentPool.acquireSegment();
            try {
                document.getText(start, end - start, segment);
                // Null color means unselected text gets no background fill.
                backgroundPainter.setColor(null);

                return linePainter.paintSegment(segment, x, y, g, start, foreground, painterChain, clipRight);
            } finally {
                SegmentPool.releaseSegment(segment);
            }
        }
        return x;
    }

    /**
     * Paints a selected text segment.
     *
     * @param graphics the graphics context to use.
     * @param x        the initial x-position.
     * @param y        the initial y-position.
     * @param start    the starting offset of the selected text.
     * @param end      the end offset of the selected text.
     * @param document the document
     * @param clipRight the clip right
     * @return the x-position of the next rendered text.
     * @throws BadLocationException if the requested offset is invalid.
     */
    private int paintSelected(Graphics graphics, int x, int y, int start, int end, Document document, int clipRight)
            throws BadLocationException {
        Segment segment = SegmentPool.acquireSegment();
        try {
            document.getText(start, end - start, segment);

            TextEditor editor = getEditor();

            Color foreground;
            // When the selection is hidden, selected text is painted like plain text.
            if (editor.getCaret().isSelectionVisible()) {
                backgroundPainter.setColor(editor.getSelectionColor());
                foreground = editor.getSelectedTextColor();
            } else {
                backgroundPainter.setColor(null);
                foreground = this.foreground;
            }

            // paint the selection
            return linePainter.paintSegment(segment, x, y, graphics, start, foreground, painterChain, clipRight);
        } finally {
            SegmentPool.releaseSegment(segment);
        }
    }

}
