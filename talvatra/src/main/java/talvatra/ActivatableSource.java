/*
 * Extends Activatable with a query that reports whether the source is active.
 */
package talvatra;

public interface ActivatableSource extends Activatable {
    boolean isActive();
}
