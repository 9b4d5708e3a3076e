package talvatra;

/**
 * The colours of the lines of merge documents: the paint of each block status.
 */
public interface LinePaintSource {
    SyntaxSpan getPaintForStatus(NodeStatus status);
}
