/*
 * Predicate interface whose single method reports whether a condition currently holds.
 */
package talvatra;

public interface Condition {
  boolean isSatisfied();
}
