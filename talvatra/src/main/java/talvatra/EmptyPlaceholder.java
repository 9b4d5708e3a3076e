/*
 * An empty class with no members and no behaviour.
 */
package talvatra;

class EmptyPlaceholder {
}
