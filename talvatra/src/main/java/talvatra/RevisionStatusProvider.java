/*
 * Loads status for a location, then answers visibility and icon per revision number.
 */
package talvatra;

import javax.swing.Icon;

public interface RevisionStatusProvider {
    void loadRevisions(RevisionLocation revisionLocation);

    boolean isVisible(long revision);

    Icon getRevisionIcon(long revision);
}
