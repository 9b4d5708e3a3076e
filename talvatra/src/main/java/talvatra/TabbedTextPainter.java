package talvatra;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.text.Segment;
import javax.swing.text.TabExpander;

/**
 * A low-level painter of a line of text supporting tab characters.
 */
final class TabbedTextPainter {
  private final TabExpander tabExpander;
  private final int ascent;
  private final int lineHeight;
  private final TabArrow tabArrow;
  private int tabOrigin;
  private int selectionStart;
  private int selectionEnd;
  /**
   * Character offsets relative to highlightStart, not pixel
   * positions; -1 means the selection edge has not been crossed since setHighlightRange.
   */
  private int selectionStartOffset;
  private int selectionEndOffset;
  /**
   * Document range of the text; offsets inside paintSegment are counted from highlightStart.
   */
  private int highlightStart;
  private int highlightEnd;
  private final FontMetrics metrics;
  private final int spaceWidth;

  /**
   * Creates a new painter for text drawn with the given font metrics.
   *
   * @param metrics the font metrics for the text
   * @param tabExpander the TabExpander used for determining where to
   * place tab stops
   * @param textColor the color of the tab, space and paragraph marks, or
   * null to paint no marks
   */
  public TabbedTextPainter(FontMetrics metrics, TabExpander tabExpander, Color textColor) {
    this.metrics = Preconditions.checkNotNull(metrics);
    this.tabExpander = Preconditions.checkNotNull(tabExpander);
    this.tabArrow = textColor != null ? new TabArrow(textColor) : null;
    this.ascent = metrics.getAscent();
    this.lineHeight = metrics.getHeight();
    this.spaceWidth = metrics.charWidth(' ');
  }

  /**
   * Sets the x position from which tab stops are measured, used by
   * {@link #paintSegment(Segment, int, int, Graphics, int, Color,
   * TextPainter, int)}.
   *
   * @param tabOrigin the x position of the start of the line
   */
  public void setTabOrigin(int tabOrigin) {
    this.tabOrigin = tabOrigin;
  }

  /**
   * Paints a segment of text on the given graphics context, at the given
   * baseline.
   *
   * @param segment the segment to draw
   * @param x the x starting position for drawing on the display, in
   * user space coordinates.
   * @param y the y baseline position for drawing on the display
   * @param graphics the graphics context to paint on
   * @param position the model position of the first character in the
   * segment
   * @param textColor the display text color
   * @param backgroundPainter a painter that paints the first layer
   * @param endX the x coordinate at which to stop painting
   * @return the x position after the painted text, or 0 if the segment
   * only holds a line break
   */
  public int paintSegment(Segment segment, int x, int y, Graphics graphics, int position,
      Color textColor, TextPainter backgroundPainter, int endX) {
    char[] array = segment.array;
    int start = segment.offset;
    int count = segment.count;
    int end = start + count;

    // A lone line break that starts the array or follows another break is an empty line: only its
    // paragraph mark is painted and 0 is returned.
    if (count == 1 && (array[start] == '\n' || array[start] == '\r')
        && (start == 0 || array[start - 1] == '\n' || array[start - 1] == '\r')) {

      paintParagraphMark(graphics, x, y);

      return 0;
    }

    // startX is the pen position including the run not yet painted; x lags behind it until that
    // run is flushed.
    int startX = x;
    int maxCount = 0;
    int charArrayPosition = start;
    // Relative offset of the first character of the pending run; position must not precede
    // highlightStart.
    int offset = position - highlightStart;

    int totalOffset = offset;
    Preconditions.checkArgument(totalOffset >= 0);

    // x only grows when a run is flushed, so a long run without spaces or tabs is measured in full
    // before the endX check can stop the loop.
    for (int i = start; i < end && x < endX; i++) {
      switch (array[i]) {
        case '\n':
        case '\r':
          // line terminators are neither painted nor measured
          break;
        case ' ':
          if (tabArrow != null) {
            // Flush the pending run first so its characters are drawn before the space mark.
            if (maxCount > 0) {
              x += paintChars(graphics, array, charArrayPosition, maxCount, offset, x, y,
                  textColor, backgroundPainter);
            }

            int advance = paintSpace(graphics, totalOffset, x, y, backgroundPainter);

            x += advance;
            startX += advance;

            updateSelectionX(startX, advance, totalOffset);

            maxCount = 0;
            charArrayPosition = i + 1;
            // The next run starts after this space, at the following relative offset.
            offset = totalOffset + 1;
            break;
          }
          // without marks a space is painted like any other character
        default:
          maxCount++;

          int advance = metrics.charWidth(array[i]);

          startX += advance;

          updateSelectionX(startX, advance, totalOffset);
          break;
        case '\t': {
          if (maxCount > 0) {
            x += paintChars(graphics, array, charArrayPosition, maxCount, offset, x, y,
                textColor, backgroundPainter);
          }

          // The tab's model position is passed to nextTabStop as its second argument.
          int tabAdvance = paintTab(graphics, totalOffset, x, y, position + i - start,
              backgroundPainter);

          x += tabAdvance;
          startX += tabAdvance;

          updateSelectionX(startX, tabAdvance, totalOffset);

          maxCount = 0;
          charArrayPosition = i + 1;
          offset = totalOffset + 1;
          break;
        }
      }

      // Every character counts here, line terminators included, so offsets stay aligned with the
      // model.
      totalOffset++;
    }

    if (maxCount > 0) {
      x += paintChars(graphics, array, charArrayPosition, maxCount, offset, x, y, textColor,
          backgroundPainter);
    }

    // The mark is drawn when painting reaches the end of the range, e.g. start 10, end 15 and five
    // characters painted give 5 + 10 = 15.
    if (totalOffset + highlightStart == highlightEnd) {
      paintParagraphMark(graphics, x, y);
    }

    if (x < selectionStart) {
      selectionStartOffset = totalOffset;
    }

    return x;
  }

  /**
   * Sets the horizontal range of the selection on the line.
   *
   * @param selectionStart the x coordinate where the selection starts
   * @param selectionEnd the x coordinate where the selection ends
   */
  public void setSelection(int selectionStart, int selectionEnd) {
    // An empty selection, where start equals end, is rejected.
    Preconditions.checkArgument(selectionStart < selectionEnd);

    this.selectionStart = selectionStart;
    this.selectionEnd = selectionEnd;
  }

  /**
   * Sets the range of text represented by this object and resets the
   * selected offsets.  Must be called after
   * {@link #setSelection(int, int)}.
   *
   * @param highlightStart the index in the document of the start of the
   * region
   * @param highlightEnd the index in the document of the end of the
   * region
   */
  public void setHighlightRange(int highlightStart, int highlightEnd) {
    // Enforces the call order: with no prior setSelection both bounds are 0 and this check fails.
    Preconditions.checkArgument(selectionStart < selectionEnd);

    this.highlightStart = highlightStart;
    this.highlightEnd = highlightEnd;

    // Reset so paintSelection paints nothing until a selection edge is crossed again.
    this.selectionStartOffset = -1;
    this.selectionEndOffset = -1;
  }

  /**
   * Paints the currently selected text, if the selection touched the
   * painted text.
   *
   * @param graphics the graphics surface to paint on
   * @param positionY the y baseline where the text is drawn
   * @param painter a TextPainter instance to show the highlighted text
   * region
   */
  public void paintSelection(Graphics graphics, int positionY, TextPainter painter) {
    // Painting needs at least one selection edge to have been crossed.
    if (selectionStartOffset < 0 && selectionEndOffset < 0) {
      return;
    }

    painter.paintHighlight(graphics, selectionStart, selectionEnd, positionY, selectionStartOffset,
        selectionEndOffset, lineHeight, ascent, metrics);
  }

  /**
   * x is the pen position after a character of width advance; an edge is recorded when it falls
   * within that character's span, e.g. a span from 20 to 28 with selectionStart 25.
   */
  private void updateSelectionX(int x, int advance, int totalOffset) {
    if ((x - advance) < selectionStart && x >= selectionStart) {
      selectionStartOffset = totalOffset;
    }

    if (((x - advance) <= selectionEnd) && (x > selectionEnd)) {
      selectionEndOffset = totalOffset;
    }
  }

  private int paintChars(Graphics graphics, char[] array, int charArrayPosition, int count,
      int position, int x, int y, Color textColor, TextPainter backgroundPainter) {

    // Background goes first so the glyphs are drawn over it; y - ascent is the top of the line.
    backgroundPainter.paintText(array, charArrayPosition, count, position, graphics, x, y
        - ascent, lineHeight, metrics);

    graphics.setColor(textColor);
    graphics.drawChars(array, charArrayPosition, count, x, y);

    return metrics.charsWidth(array, charArrayPosition, count);
  }

  private int paintTab(Graphics graphics, int position, int x, int y, int tabCount,
      TextPainter painter) {
    // Tab stops are measured from tabOrigin, e.g. origin 100, pen 130 and next stop 60 give an
    // advance of 30.
    int p0 = x - tabOrigin;
    int p1 = (int) tabExpander.nextTabStop(p0, tabCount);
    int advance = p1 - p0;

    painter.paintBackground(position, graphics, x, y - ascent, advance, lineHeight);

    if (tabArrow != null) {
      // The arrow sits at arrowY + 5 / 2, which puts it at half the ascent, level with the space
      // dot.
      int arrowY = y - ascent / 2 - 2;
      tabArrow.paint(graphics, x, arrowY, advance, 5, spaceWidth);
    }

    return advance;
  }

  private int paintSpace(Graphics graphics, int position, int x, int y, TextPainter painter) {
    painter.paintBackground(position, graphics, x, y - ascent, spaceWidth, lineHeight);

    if (tabArrow != null) {
      graphics.setColor(tabArrow.getColor());
      ColorUtils.drawDot(graphics, x + spaceWidth / 2, y - ascent / 2);
    }

    return spaceWidth;
  }

  private void paintParagraphMark(Graphics graphics, int x, int y) {
    if (tabArrow != null) {
      graphics.setColor(tabArrow.getColor());
      // The mark does not advance x.
      graphics.drawString("\u00b6", x, y);
    }
  }
}
