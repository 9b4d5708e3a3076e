package talvatra;

/**
 * Where a view scrolls to: a region, shown at a fraction of the view's height, and optionally a
 * line whose characters from the start index to the end index (both included) are to be visible.
 */
public final class ScrollTarget {
    private final TextRegion region;
    private final double fraction;
    private final LineElement line;
    private final int startIndex;
    private final int endIndex;

    /**
     * @param line null when the target has no line; the caret then stays where it is
     */
    public ScrollTarget(TextRegion region, double fraction, LineElement line, int startIndex, int endIndex) {
        this.region = Preconditions.checkNotNull(region);
        this.fraction = fraction;
        this.line = line;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    public TextRegion getRegion() {
        return region;
    }

    public double getFraction() {
        return fraction;
    }

    public LineElement getLine() {
        return line;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }
}
