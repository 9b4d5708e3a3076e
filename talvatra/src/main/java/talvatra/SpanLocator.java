package talvatra;

/**
 * Finds spans in a line tree: the runs of consecutive lines that carry the same position
 * ({@link LineElement#getPosition()}), and where a line stands in its span.
 */
public final class SpanLocator {
    private SpanLocator() {
    }

    /**
     * @return the lines of the tree that carry the position, null when no line does
     */
    public static TextRegion spanAt(Object position, LineTree tree) {
        LineElement first = tree.firstLineOf(position);
        return first != null ? new TextRegion(first, tree.lastLineOf(position)) : null;
    }

    public static TextRegion findSpan(Object position, LineTree tree) {
        return spanAt(position, tree);
    }

    /**
     * @return the position when some line of the tree carries it, else null
     */
    public static Position2 findPosition(Position2 position, LineTree tree) {
        return tree.firstLineOf(position) != null ? position : null;
    }

    public static boolean contains(Object position, LineTree tree) {
        return tree.firstLineOf(position) != null;
    }

    public static boolean isInside(Position2 position, LineTree tree) {
        return contains(position, tree);
    }

    /**
     * @return whether the line is the first of its span: the line before it, if any, carries
     * another position
     */
    public static boolean locateStart(LineElement line, LineTree tree) {
        int index = tree.indexOf(line);
        return index <= 0 || tree.getLine(index - 1).getPosition() != line.getPosition();
    }

    /**
     * @return whether the line is the last of its span: the line after it, if any, carries another
     * position
     */
    public static boolean locateEnd(LineElement line, LineTree tree) {
        int index = tree.indexOf(line);
        return index < 0 || index == tree.getLineCount() - 1
                || tree.getLine(index + 1).getPosition() != line.getPosition();
    }

    public static boolean isAtStart(LineElement line, LineTree tree) {
        return locateStart(line, tree);
    }

    public static boolean isAtEnd(LineElement line, LineTree tree) {
        return locateEnd(line, tree);
    }
}
