/*
 * Compares objects by reference identity, with a matching identity hash.
 */
package talvatra;

final class IdentityStrategy implements Equivalence {
    public boolean equal(Object original, Object viewed) {
        return original == viewed;
    }

    public int hashOf(Object object) {
        return System.identityHashCode(object);
    }
}
