package talvatra;

/**
 * The merge highlight of a document: the model its highlighted lines are painted with.
 */
public interface HighlightHandler {
    SyntaxModel getModel();
}
