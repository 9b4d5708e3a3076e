package talvatra;

/**
 * Told when an element comes into or leaves a document; either may be null.
 */
public interface ElementChangeListener<T> {
    void update(T added, T removed, Operation operation);
}
