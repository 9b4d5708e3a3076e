/*
 * Read-only form field that shows a repository location. It shows the name of a profile whose SVN
 * URL equals the location exactly, and otherwise the location's own display string. Each
 * setLocation call, including one with null, notifies change listeners.
 */
package talvatra;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nullable;

public final class RepositoryLocationField extends LabeledField {

    private final RepositoryProfiles profiles;
    private final ReadOnlyField pathLabel;

    private RepositoryLocation location;
    private RepositoryProfile profile;

    public RepositoryLocationField(String label, RepositoryProfiles profiles) {
        super(label);

        pathLabel = ReadOnlyField.create(label);
        this.profiles = profiles;
    }

    public boolean isStretchable() {
        return true;
    }

    protected JComponent createComponent() {
        linkLabel(pathLabel.getComponent());

        return pathLabel.getComponent();
    }

    @Nullable
    public RepositoryLocation getLocation() {
        return location;
    }

    /**
     * A null location clears the text but leaves the profile found by the last lookup in place.
     */
    public void setLocation(@Nullable RepositoryLocation location) {
        this.location = location;

        if (location == null) {
            pathLabel.setText("");
            notifyChange();
        } else {
            profile = profiles.findProfileByUrl(location);

            // The equals check means a profile found for a different URL still falls back to
            // showing the display string.
            if (profile != null && profile.getSvnUrl().equals(location)) {
                pathLabel.setText(profile.getName());
            } else {
                pathLabel.setText(location.getDisplayString());
            }

            notifyChange();
        }
    }
}
