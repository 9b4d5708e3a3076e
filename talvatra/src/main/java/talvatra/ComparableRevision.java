package talvatra;

/**
 * A revision that orders itself against the other revisions of its annotation through compareTo.
 */
interface ComparableRevision extends Comparable {
}
