package talvatra;

/**
 * Chooses the filter that applies between two line elements.
 */
public interface Selector {
    Filter select(LineElement first, LineElement second);
}
