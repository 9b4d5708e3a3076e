package talvatra;

import java.util.AbstractSet;

/**
 * Base of the program's own collections that hold each element once: a Set whose subclasses
 * supply the storage (iterator, size, add, remove).
 */
public abstract class CollectionBase extends AbstractSet {
}
