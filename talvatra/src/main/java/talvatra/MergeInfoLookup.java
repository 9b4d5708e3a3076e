/*
 * Looks up a merge-info snapshot by location and revision.
 */
package talvatra;

public interface MergeInfoLookup {
  MergeInfoSnapshot get(FixedRevisionLocation entry);
}
