package talvatra;

/**
 * A run of consecutive lines of one line tree, from its first line to its last one (both
 * included), usually all the lines that belong to one position.
 */
public final class TextRegion {
    private final LineElement startLine;
    private final LineElement endLine;

    public TextRegion(LineElement startLine, LineElement endLine) {
        this.startLine = Preconditions.checkNotNull(startLine);
        this.endLine = Preconditions.checkNotNull(endLine);
    }

    public LineElement getStartLine() {
        return startLine;
    }

    public LineElement getEndLine() {
        return endLine;
    }

    public LineElement getLine() {
        return getStartLine();
    }

    /**
     * @return the first line, as where the region starts
     */
    public Object getStart() {
        return startLine;
    }

    /**
     * @return the last line, as where the region ends
     */
    public Object getEnd() {
        return endLine;
    }

    /**
     * @return the first line, which holds the inner-line changes a view scrolls to
     */
    public Object getPayload() {
        return startLine;
    }

    @Override
    public String toString() {
        return startLine.getIndex() + "-" + endLine.getIndex();
    }
}
