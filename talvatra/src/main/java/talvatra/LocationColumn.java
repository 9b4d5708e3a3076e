/*
 * Renders each cell value, taken as a RepositoryProfile, as the profile's given name under the
 * location column title.
 */
package talvatra;

final class LocationColumn extends ComparingRenderer {

    public LocationColumn() {
        super(Messages.locationColumnTitle());
    }

    /**
     * Shows getGivenName of the profile, not its URL.
     */
    protected String getLocationText(RepositoryProfile profile) {
        return profile.getGivenName();
    }

    protected String toText(Object value) {
        // Any non-profile value fails this cast.
        return getLocationText((RepositoryProfile) value);
    }
}
