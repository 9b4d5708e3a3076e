package talvatra;

import java.util.List;

/**
 * Gives the children of a tree item, for TreeIterator.
 */
interface Transformer<T> {
  List copyItems(T parent);
}
