/*
 * Binds two revision models in both directions; only the binding from the first model to the
 * second can apply the HEAD default.
 */
package talvatra;

public class LogRevisionBinder {
    public static void bindPair(RevisionModel revisionModel1, RevisionModel revisionModel2, boolean withDefault) {
        revisionModel1.addListener(new RevisionBinding(revisionModel1, revisionModel2, withDefault));
        revisionModel2.addListener(new RevisionBinding(revisionModel2, revisionModel1, false));
    }
}
