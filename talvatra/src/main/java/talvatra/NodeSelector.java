package talvatra;

/**
 * Picks which of two lines' nodes stands for both, as where the lines of two documents are
 * highlighted together.
 */
public interface NodeSelector {
    Object select(LineElement node, LineElement otherNode);
}
