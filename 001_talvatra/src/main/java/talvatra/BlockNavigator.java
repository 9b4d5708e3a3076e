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

    private static TextRegion findRegion(LineElement line, LineTree tree, SyntaxStyles styles, int step) {
        final Object own = line.getAttribute();
        for (int i = tree.indexOf(line) + step; i >= 0 && i < tree.getLineCount(); i += step) {
            final Object block = tree.getLine(i).getAttribute();
            if (block != own && block instanceof Position2 && !styles.isStyled((Position2)block)) {
                return new TextRegion(tree.firstLineOf(block), tree.lastLineOf(block));
            }
        }
        return null;
    }
}
