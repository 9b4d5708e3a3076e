package talvatra;

/**
 * The styles a document's lines are painted with.
 */
public interface SyntaxStyleSet {
    SyntaxModel getSyntaxModel();
}
