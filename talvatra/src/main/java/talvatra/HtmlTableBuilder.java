/*
 * Writes HTML table markup into the buffer inherited from HtmlBuilder, then wraps the whole buffer
 * into one outer html, body and table cell with toHtml. Callers open a table, add rows with a
 * right-aligned label cell and a value cell spanning indent columns, or full-width rows spanning
 * indent + 1, close the table and call toHtml once. Dates go through the given DateFormat. Strings
 * are escaped in value cells but not in labels or text cells. The later methods are alternative
 * names that only forward to the start, end and add methods.
 */
package talvatra;

import java.text.DateFormat;
import java.util.Date;

/**
 * Rows have a right-aligned label cell and a value cell spanning indent columns. Full-width cells
 * span indent + 1 columns.
 */
public final class HtmlTableBuilder extends HtmlBuilder {

    /*~ Fields
    ------------------------------------------------------------------------------------------------------------------*/

    private final DateFormat dateFormat;
    /**
     * Column span of value cells. The default of 1 gives a two-column table.
     */
    private final int indent;

    /*~ Constructors
    -----------------------------------------------------------------------------------------------------------------*/

    public HtmlTableBuilder(final DateFormat dateFormat) {
        // Uses a fresh buffer and the default indent of 1.
        this(new StringBuilder(), dateFormat);
    }

    public HtmlTableBuilder(final StringBuilder stringBuilder, final DateFormat dateFormat) {
        this(stringBuilder, dateFormat, 1);
    }

    /**
     * indent is not range-checked here. A value of 0 fails only when a value cell is written,
     * because startSpanCell rejects a span of 0; full-width cells still work with span 1.
     */
    public HtmlTableBuilder(final StringBuilder stringBuilder, final DateFormat dateFormat, int indent) {
        super(stringBuilder);
        // Only the date format is checked here; the buffer is checked by the HtmlBuilder
        // constructor.
        this.dateFormat = Preconditions.checkNotNull(dateFormat);
        this.indent = indent;
    }

    /*~ Methods
    -------------------------------------------------------------------------------------------------------------------*/

    public String toHtml() {
        // Wraps the whole buffer, so it should be called only once.
        return wrap("<html><body><table border=\"0\"><tr><td>", "</td></tr></table></body></html>");
    }

    /**
     * Nothing tracks nesting, so each startTable needs its own endTable call from the caller.
     */
    public void startTable() {
        buffer.append("<table>");
    }

    public void endTable() {
        buffer.append("</table>");
    }

    public void startRow() {
        buffer.append("<tr valign=\"top\">");
    }

    public void endRow() {
        buffer.append("</tr>");
    }

    /**
     * Example: span 3 with wordWrap false writes <td colspan="3" nowrap>.
     */
    public void startSpanCell(final int span, final boolean wordWrap) {
        // span must be positive. A span of 1 is written without colspan.
        Preconditions.check(span > 0);

        buffer.append("<td");

        if (span != 1) {
            buffer.append(" colspan=\"");
            buffer.append(span);
            buffer.append("\"");
        }

        if (!wordWrap) {
            buffer.append(" nowrap");
        }

        buffer.append(">");
    }

    public void endCell() {
        buffer.append("</td>");
    }

    public void addTextCell(final String s) {
        startIndentedCell(false);
        // Appended without escaping, so s may carry markup, as addRule does with <hr/>.
        buffer.append(s);
        closeCellRow();
    }

    public void appendRaw(final String s) {
        buffer.append(s);
    }

    public void startIndentedCell(final boolean wordWrap) {
        startRow();
        // indent + 1 spans both the label and the value columns, e.g. 2 for the default indent.
        startSpanCell(indent + 1, wordWrap);
    }

    public void closeCellRow() {
        endCell();
        endRow();
    }

    /**
     * The row gets the label cell and a value cell holding the formatted date.
     */
    public void addDateRow(final String label, final Date date) {
        // A null date adds no row.
        if (date != null) {
            startRow();
            startLabelCell(label);
            writeDate(date);
            endRow();
        }
    }

    /**
     * Writes only the value cell; the surrounding row belongs to the caller.
     */
    public void writeDate(final Date date) {
        startValueCell();
        appendEscaped(dateFormat.format(date));
        endValueCell();
    }

    public void addOptionalLong(final String label, final Long value) {
        if (value == null) {
            return;
        }

        addLongRow(label, value.longValue());
    }

    /**
     * The number is written in decimal, e.g. -5 becomes the value cell text -5.
     */
    public void addLongRow(final String label, final long value) {
        addStringRow(label, String.valueOf(value));
    }

    public void addStringRow(final String label, final String value) {
        // A null value adds no row; an empty string still does.
        if (value != null) {
            startRow();
            startLabelCell(label);
            startValueCell();
            appendEscaped(value);
            endValueCell();
            endRow();
        }
    }

    /**
     * The null check runs before any markup is written, so a rejected label leaves the buffer
     * unchanged.
     */
    public void startLabelCell(final String label) {
        if (label == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        startLabelCellNoWrap();
        // The label is appended without escaping.
        append(label);
        // endLabelCell takes the label only to decide whether to add the colon.
        endLabelCell(label);
    }

    public void startLabelCellNoWrap() {
        buffer.append("<td nowrap width=\"1ex\" align=\"right\">");
    }

    public void endLabelCell(final String label) {
        // An empty label gets no colon.
        if (label.length() > 0) {
            append(":");
        }

        endCell();
    }

    /**
     * Value cells never wrap, because startCell always passes false. With indent 1 this writes <td
     * nowrap>.
     */
    public void startValueCell() {
        startCell(indent);
    }

    public void startCell(int span) {
        startSpanCell(span, false);
    }

    public void endValueCell() {
        endCell();
    }

    /**
     * Used by addFootnote, so a footnote is a full-width row of escaped, wrapped lines.
     */
    public void addWrappedText(final String message) {
        startIndentedCell(false);
        // The text is wrapped to 60 columns, then each line is escaped and ends with <br>.
        appendLines(TextWrapper.wrap(message, 60));
        closeCellRow();
    }

    public void addRule() {
        addTextCell("<hr/>");
    }

    /*~ The names the tooltip writers (NodeInfoRenderer, RevisionGraphController) use
    -------------------------------------------------------------------------------------------------------------------*/

    public void begin() {
        // begin, beginSection, beginTable and open all write the same opening table tag.
        startTable();
    }

    public void end() {
        endTable();
    }

    public void beginSection() {
        startTable();
    }

    public void endSection() {
        endTable();
    }

    /**
     * getText and build both call toHtml, so calling either one twice, or one after the other,
     * wraps the buffer twice.
     */
    public String getText() {
        return toHtml();
    }

    public String build() {
        return toHtml();
    }

    /**
     * beginLine, appendText and endLine together produce the same full-width row as addTextCell,
     * split into three calls.
     */
    public void beginLine(final boolean wordWrap) {
        startIndentedCell(wordWrap);
    }

    public void appendText(final String s) {
        appendRaw(s);
    }

    public void endLine() {
        closeCellRow();
    }

    public void addLine(final String s) {
        addTextCell(s);
    }

    public void appendLine(final String s) {
        addTextCell(s);
    }

    /**
     * The addRow overloads choose by value type: String, long or Date. Each adds one labelled row.
     */
    public void addRow(final String label, final String value) {
        addStringRow(label, value);
    }

    public void addValue(final String label, final Date date) {
        addDateRow(label, date);
    }

    /**
     * A null Long adds no row.
     */
    public void addValue(final String label, final Long value) {
        addOptionalLong(label, value);
    }

    public void beginTable() {
        startTable();
    }

    public void addRow(final String label, final long value) {
        addLongRow(label, value);
    }

    public void addRow(final String label, final Date date) {
        addDateRow(label, date);
    }

    public void addOptionalRow(final String label, final String value) {
        addStringRow(label, value);
    }

    public void addSeparator() {
        addRule();
    }

    public void addFootnote(final String message) {
        addWrappedText(message);
    }

    public void beginRow() {
        startRow();
    }

    public void appendLabel(final String label) {
        startLabelCell(label);
    }

    public void beginCell() {
        startValueCell();
    }

    public void open() {
        startTable();
    }

    /**
     * Only ends a table; the HTML text still has to be taken with toHtml, getText or build.
     */
    public void close() {
        endTable();
    }

    public void addField(final String label, final long value) {
        addLongRow(label, value);
    }

    public void addField(final String label, final Date date) {
        addDateRow(label, date);
    }

    /**
     * A null value adds no row, as in addStringRow.
     */
    public void addOptionalField(final String label, final String value) {
        addStringRow(label, value);
    }
}
