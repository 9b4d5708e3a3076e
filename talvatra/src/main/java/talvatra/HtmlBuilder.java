/*
 * Collects HTML in a StringBuilder. Text is escaped through HtmlEscaper and raw markup is appended
 * unchanged. wrap finishes by placing a prefix and suffix around everything collected.
 */
package talvatra;

public class HtmlBuilder {

    /*~ Fields
    ------------------------------------------------------------------------------------------------------------------*/

    protected final StringBuilder buffer;

    /*~ Constructors
    -----------------------------------------------------------------------------------------------------------------*/

    public HtmlBuilder() {
        this(new StringBuilder());
    }

    public HtmlBuilder(StringBuilder stringBuilder) {
        // A null builder is rejected here, so buffer is never null.
        buffer = Preconditions.checkNotNull(stringBuilder);
    }

    /*~ Methods
    -------------------------------------------------------------------------------------------------------------------*/

    public void append(String s) {
        buffer.append(s);
    }

    public void appendEscaped(String s) {
        HtmlEscaper.escape(s, buffer);
    }

    public void appendLines(String s) {
        for (String line : (Iterable<String>)Strings.split(s, "\n\r")) {
            appendEscaped(line);
            // Each line, including the last, is followed by a break tag.
            buffer.append("<br>");
        }
    }

    public void appendWrapped(String s, final String newline, final boolean skipEmptyLines, final int maxWidth) {
        // The three widths are 80, 100 and 120 percent of maxWidth, using integer division:
        // maxWidth 50 gives 40, 50 and 60.
        final TextWrapper wrapper = new TextWrapper(maxWidth * 4 / 5, maxWidth, maxWidth * 6 / 5);

        for (String line : (Iterable<String>)Strings.split(s, "\n\r")) {
            // With skipEmptyLines, a blank line produces no output at all, not even the newline
            // string.
            if (skipEmptyLines && line.length() == 0) {
                continue;
            }

            String wrapped = wrapper.wrap(line);

            // The wrapper's output is split on newline, so each wrapped piece is escaped
            // separately and ends with the given newline string.
            for (String wrappedLine : (Iterable<String>)Strings.split(wrapped, "\n")) {
                appendEscaped(wrappedLine);
                buffer.append(newline);
            }
        }
    }

    public String wrap(String prefix, final String suffix) {
        // wrap changes the buffer itself, so a second call nests the new prefix and suffix around
        // the first ones.
        buffer.insert(0, prefix);
        buffer.append(suffix);

        return buffer.toString();
    }

}
