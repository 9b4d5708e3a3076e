package talvatra;

/**
 * Makes the merge highlight of a document: the colours the connectors to the document's blocks
 * are painted with, which are its own document's colours once {@link DocumentFactory#attach} has
 * joined the documents of the merge.
 */
public final class HighlightFactory {
    private HighlightFactory() {
    }

    /**
     * @param selector picks which of two joined lines' blocks stands for both; the merge view joins
     *                 a block with its own lines, so the first line's block is the one painted
     */
    public static HighlightHandler create(NodeSelector selector) {
        return new MergeHighlight();
    }

    /**
     * The merge highlight of one document; no model until the document is attached.
     */
    static final class MergeHighlight implements HighlightHandler {
        private SyntaxModel model;

        public SyntaxModel getModel() {
            return model;
        }

        void setModel(SyntaxModel model) {
            this.model = model;
        }
    }
}
