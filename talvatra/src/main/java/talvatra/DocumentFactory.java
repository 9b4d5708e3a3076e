package talvatra;

/**
 * The styles of the three documents of a merge: each paints the blocks of its document by their
 * status in the merge's colours (see {@link ColorScheme2}). The documents are made after their
 * styles, so {@link #attach} hands the made documents to the styles of all three, and to their
 * merge highlights.
 */
public final class DocumentFactory {
    private DocumentFactory() {
    }

    /**
     * @param reversed whether added and removed blocks swap colours, for the side the changes are
     *                 seen from the other way
     */
    public static SyntaxStyleSet createDocument(MergeColorSource colors, boolean reversed) {
        final DiffCategory category = new DiffCategory();
        return new MergeStyles(new ColorScheme2(category, colors.getTextColor(), colors.getChangedColor(),
                colors.getRemovedColor(), colors.getColor(), reversed), category);
    }

    public static SyntaxStyleSet createMergeDocument(MergeColorSource colors) {
        return createDocument(colors, false);
    }

    /**
     * Tells the styles of each document (made here) where the documents of the merge are: 0 the
     * left one, 1 the merge one, 2 the base; a merge highlight paints with its document's colours.
     */
    public static void attach(EditorDocument left, EditorDocument merge, EditorDocument base) {
        final EditorDocument[] documents = {left, merge, base};
        for (int i = 0; i < documents.length; i++) {
            final MergeStyles styles = (MergeStyles)documents[i].getStyles();
            for (int j = 0; j < documents.length; j++) {
                styles.category.setSource(j, documents[j]);
            }
            if (documents[i].getHighlighter() instanceof HighlightFactory.MergeHighlight) {
                ((HighlightFactory.MergeHighlight)documents[i].getHighlighter()).setModel(styles.scheme);
            }
        }
    }

    /**
     * The styles of one merge document: its equal blocks are no change.
     */
    private static final class MergeStyles implements SyntaxStyles, RegionTargetFactory {
        final ColorScheme2 scheme;
        final DiffCategory category;

        MergeStyles(ColorScheme2 scheme, DiffCategory category) {
            this.scheme = scheme;
            this.category = category;
        }

        public SyntaxModel getSyntaxModel() {
            return scheme;
        }

        public boolean isUnchanged(Position2 position) {
            return position instanceof MergeItem && ((MergeItem)position).getStatus() == NodeStatus.EQUAL;
        }

        /**
         * Shows the region a third down the view, the caret on its first line.
         */
        public ScrollTarget targetFor(TextRegion region) {
            return new ScrollTarget(region, 0.3, null, 0, 0);
        }

        public ScrollTarget createTarget(TextRegion region) {
            return targetFor(region);
        }
    }
}
