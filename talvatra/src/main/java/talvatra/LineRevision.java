package talvatra;

/**
 * compareTo defines revision order for the sorted set, the age metric and the threshold test.
 */
public interface LineRevision extends Comparable, NamedItem2 {
}
