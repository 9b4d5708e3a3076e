package talvatra;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Iterator;

import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Draws the gutter columns left to right: line number, revision, author and date.
 */
final class LineNumberGutter2 implements GutterRenderer {

  private static final Color CURRENT_LINE_TINT = new Color(HighlightPainter.CURRENT_LINE.getRed(),
    HighlightPainter.CURRENT_LINE.getGreen(),
    HighlightPainter.CURRENT_LINE.getBlue(),
    64);

  private final AnnotationData data;
  private final RevisionFormatter formatter;
  private final boolean showLineNumbers;
  private final boolean showAuthors;
  private final boolean showDates;
  private int lineNumberWidth;
  private int revisionWidth;
  private int authorWidth;
  private int dateWidth;

  /**
   * The author and date columns are fixed here. A gutter built before data is loaded never shows
   * them.
   */
  public LineNumberGutter2(@NotNull AnnotationData data, @NotNull RevisionFormatter formatter, boolean showLineNumbers) {
    this.data = data;
    this.formatter = formatter;
    this.showLineNumbers = showLineNumbers;
    this.showAuthors = data.getAuthors().size() > 0;
    this.showDates = data.getDates().size() > 0;
  }

  public void initMetrics(TextLineView parent, FontMetrics metrics) {
    // Reset first so repeated calls recompute the widths instead of only growing them.
    lineNumberWidth = 0;
    revisionWidth = 0;
    authorWidth = 0;
    dateWidth = 0;

    if (showLineNumbers) {
      // measure a string of nines as wide as the largest line number
      lineNumberWidth = metrics.stringWidth(Strings.fill("9", lineNumberDigits(parent), 0, '9'));
    }

    final LineTree lineTree = parent.getEditorDocument().getLineTree();

    for (int i = 0, lim = lineTree.getElementCount(); i < lim; ++i) {
      // Every line attribute must be an AnnotatedLine, or this cast fails.
      final AnnotatedLine line = (AnnotatedLine) Preconditions.notNull(lineTree.getLine(i)).getAttribute();

      revisionWidth = Math.max(revisionWidth, metrics.stringWidth(line.getRevision().getName()));

      if (showDates) {
        final String dateText = line.getDateText();
        if (dateText != null) {
          dateWidth = Math.max(dateWidth, metrics.stringWidth(dateText));
        }
      }
    }

    // Author width comes from all known authors, not only those on the lines in the tree.
    for (Iterator iterator = data.getAuthors().iterator(); iterator.hasNext();) {
      authorWidth = Math.max(authorWidth, metrics.stringWidth((String) iterator.next()));
    }

    // Ten pixels of padding per column, taken back off in paintLine when right-aligning. The date
    // column gets none.
    lineNumberWidth += 10;
    revisionWidth += 10;
    authorWidth += 10;
  }

  public void updateMetrics(TextLineView parent, FontMetrics metrics, DocumentEvent documentEvent) {
    initMetrics(parent, metrics);
  }

  public int getGutterWidth() {
    // Eight extra pixels beyond the summed columns. Example: widths 30, 40, 60 and 0 give 138.
    return lineNumberWidth + revisionWidth + authorWidth + dateWidth + 8;
  }

  public String getLineLabel(LineElement lineElement) {
    final AnnotatedLine line = (AnnotatedLine) lineElement.getAttribute();
    return Strings.normalize((formatter.formatGutter(line.getRevision())));
  }

  public void paintLine(TextLineView view, LineElement element, Graphics graphics, int y, LineClip clip) {
    final AnnotatedLine line = (AnnotatedLine) element.getAttribute();

    HighlightPainter.paintLineBackground(graphics, y, CURRENT_LINE_TINT, clip);

    final FontMetrics metrics = clip.getMetrics();
    int x = 0;

    graphics.setColor(Color.black);

    if (showLineNumbers) {
      final String label = lineNumberLabel(view.getEditorDocument().getLineTree().indexOf(element));
      // Right-aligned within the column, ending ten pixels before its right edge.
      graphics.drawString(label, x + lineNumberWidth - 10 - metrics.stringWidth(label), y);
    }

    x += lineNumberWidth;

    final String revisionName = line.getRevision().getName();
    graphics.drawString(revisionName, x + revisionWidth - 10 - metrics.stringWidth(revisionName), y);

    x += revisionWidth;

    if (showAuthors) {
      final String author = line.getAuthor();
      // A line without an author shows "?".
      graphics.drawString(author != null ? author : "?", x, y);
    }

    x += authorWidth;

    if (showDates) {
      final String dateText = line.getDateText();
      if (dateText != null) {
        graphics.drawString(dateText, x, y);
      }
    }
  }

  private static String lineNumberLabel(int index) {
    // Tree indexes are zero-based; displayed numbers start at 1.
    return String.valueOf(index + 1);
  }

  private static int lineNumberDigits(TextLineView parent) {
    // Counts digits of the element count plus one. Example: 99 lines give digitCount(100), so 3
    // digits.
    return NumberUtil.digitCount(parent.getEditorDocument().getDefaultRootElement().getElementCount() + 1);
  }
}
