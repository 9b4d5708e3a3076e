package talvatra;

/**
 * A place in a document given by its line: the index of that line.
 */
public interface SourcePosition {
    /**
     * @return the index of the line in its document, -1 when it is not in it
     */
    int getLineNumber();
}
