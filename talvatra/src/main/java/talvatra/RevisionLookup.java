/*
 * Resolves a value source to the merge target it designates.
 */
package talvatra;

public interface RevisionLookup {

  public MergeTarget lookup(ValueSource node) throws InvalidFormatException;

}
