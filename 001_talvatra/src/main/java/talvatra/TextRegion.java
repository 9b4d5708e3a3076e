package talvatra;

/**
 * A run of consecutive lines of one line tree, from its first line to its last one (both
 * included), usually all the lines that belong to one position.
 */
public final class TextRegion {
    private final LineElement startLine;
    private final LineElement endLine;

    public TextRegion(LineElement startLine, LineElement endLine) {
        this.startLine = (LineElement)Preconditions.checkNotNull(startLine);
        this.endLine = (LineElement)Preconditions.checkNotNull(endLine);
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
     * @return the position of the first line
     */
    public Object getStart() {
        return startLine.getPosition();
    }

    /**
     * @return the position of the last line
     */
    public Object getEnd() {
        return endLine.getPosition();
    }

    /**
     * @return the object the region's lines belong to (that of its first line)
     */
    public Object getPayload() {
        return getStart();
    }

    @Override
    public String toString() {
        return startLine.getIndex() + "-" + endLine.getIndex();
    }
}
