package talvatra;

/**
 * Walks positions along their side, and finds the lines and spans of positions in a line tree.
 */
public final class PositionNavigator {
    private PositionNavigator() {
    }

    /**
     * @return the position before the given one on its side, null for none
     */
    public static Position2 previousPosition(Position2 position) {
        return position.getNavigator() != null ? position.getNavigator().previous(position) : null;
    }

    public static Position2 nextPosition(Position2 position) {
        return position.getNavigator() != null ? position.getNavigator().next(position) : null;
    }

    /**
     * @return the first line of the tree that carries the position; for a position without lines
     * there (a block that only the other side has), the first line of the next position that has
     * lines, null when none follows
     */
    public static LineElement startLine(Position2 position, LineTree tree) {
        for (Position2 current = position; current != null; current = nextPosition(current)) {
            final LineElement line = tree.firstLineOf(current);
            if (line != null) {
                return line;
            }
        }
        return null;
    }

    /**
     * @return the last line of the tree that carries the position; for a position without lines
     * there, the last line of the previous position that has lines (so it comes before the start
     * line), null when none precedes
     */
    public static LineElement endLine(Position2 position, LineTree tree) {
        for (Position2 current = position; current != null; current = previousPosition(current)) {
            final LineElement line = tree.lastLineOf(current);
            if (line != null) {
                return line;
            }
        }
        return null;
    }

    /**
     * @return the span of the line's position
     */
    public static TextRegion spanOf(LineElement line, LineTree tree, SyntaxStyles styles) {
        return SpanLocator.spanAt(line.getPosition(), tree);
    }

    /**
     * @return the first span whose position is a change, null for none
     */
    public static TextRegion firstSpan(LineTree tree, SyntaxStyles styles) {
        for (int i = 0; i < tree.getLineCount(); i++) {
            if (isChange(tree.getLine(i), styles)) {
                return SpanLocator.spanAt(tree.getLine(i).getPosition(), tree);
            }
        }
        return null;
    }

    public static TextRegion lastSpan(LineTree tree, SyntaxStyles styles) {
        for (int i = tree.getLineCount() - 1; i >= 0; i--) {
            if (isChange(tree.getLine(i), styles)) {
                return SpanLocator.spanAt(tree.getLine(i).getPosition(), tree);
            }
        }
        return null;
    }

    private static boolean isChange(LineElement line, SyntaxStyles styles) {
        return line.getPosition() instanceof Position2 && !styles.isUnchanged((Position2)line.getPosition());
    }
}
