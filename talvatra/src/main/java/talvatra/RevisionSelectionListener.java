/*
 * Callback for changes to the chosen revision entry and to filtering of a location.
 */
package talvatra;

public interface RevisionSelectionListener {
    void revisionChanged(RevisionLocation revisionLocation, ChangeEntry entry);

    void onFilterChanged(RevisionLocation revisionLocation, boolean filtered);
}
