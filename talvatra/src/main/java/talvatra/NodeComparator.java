/*
 * Rates one node against a search target: negative goes left, positive right, zero matches.
 */
package talvatra;

public interface NodeComparator {
    int compare(AvlNode item);
}
