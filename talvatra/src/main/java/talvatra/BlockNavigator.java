package talvatra;

/**
 * Moves between the blocks of a compare document: the region (first to last line) of a block, the
 * changed block before or after a line, and the block after another one on its side.
 */
public final class BlockNavigator {
    private BlockNavigator() {
    }

    /**
     * @return the lines of the document that belong to the block, null when none does
     */
    public static TextRegion regionFor(EditorDocument document, Position2 block) {
        final LineTree tree = document.getLineTree();
        final LineElement first = tree.firstLineOf(block);
        return first == null ? null : new TextRegion(first, tree.lastLineOf(block));
    }

    /**
     * @return the block after the given one on its side, null at the end
     */
    public static Position2 nextBlock(Position2 block) {
        return block.getNavigator().next(block);
    }

    /**
     * @return the first changed block after the line's own block, null when there is none
     */
    public static TextRegion findNextRegion(LineElement line, LineTree tree, SyntaxStyles styles) {
        return findRegion(line, tree, styles, 1);
    }

    /**
     * @return the last changed block before the line's own block, null when there is none
     */
    public static TextRegion findPreviousRegion(LineElement line, LineTree tree, SyntaxStyles styles) {
        return findRegion(line, tree, styles, -1);
    }

    /**
     * A changed block without lines on this side (only added or only removed) is shown by the line
     * after it, or by the last line at the end.
     */
    private static TextRegion findRegion(LineElement line, LineTree tree, SyntaxStyles styles, int step) {
        final int start = tree.indexOf(line);
        Object own = line.getAttribute();
        for (int i = start + step; ; i += step) {
            final LineElement next = i >= 0 && i < tree.getLineCount() ? tree.getLine(i) : null;
            final Object block = next != null ? next.getAttribute() : null;
            if (next != null && block == own) {
                continue;
            }
            final LineElement after = step > 0 && next != null ? next : tree.getLine(i - step);
            for (Position2 empty = stepBlock(own, step); empty != null && empty != block && tree.firstLineOf(empty) == null; empty = stepBlock(empty, step)) {
                if (!styles.isUnchanged(empty) && (step > 0 ? after.getIndex() > start : after.getIndex() < start)) {
                    return new TextRegion(after, after);
                }
            }
            if (next == null) {
                return null;
            }
            if (block instanceof Position2 && !styles.isUnchanged((Position2)block)) {
                return new TextRegion(tree.firstLineOf(block), tree.lastLineOf(block));
            }
            own = block;
        }
    }

    private static Position2 stepBlock(Object block, int step) {
        final Owner side = block instanceof Position2 ? ((Position2)block).getNavigator() : null;
        return side == null ? null : step > 0 ? side.next((Position2)block) : side.previous((Position2)block);
    }
}
