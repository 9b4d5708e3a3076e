package talvatra;

/**
 * A rule for when two objects count as the same, with a hash that agrees with it.
 */
public interface Equivalence {
    /** Equal by {@code equals}; null equals only null. */
    Equivalence EQUALITY = new Equivalence() {
        public boolean equal(Object original, Object viewed) {
            return original == null ? viewed == null : original.equals(viewed);
        }

        public int hashOf(Object object) {
            return object == null ? 0 : object.hashCode();
        }
    };

    /** Equal only when the same object. */
    Equivalence IDENTITY = new IdentityStrategy();

    boolean equal(Object original, Object viewed);

    int hashOf(Object object);
}
