package talvatra;

final class LocationColumn extends ComparingRenderer {

    public LocationColumn() {
        super(Messages.locationColumnTitle());
    }

    /**
     * Shows getName2 of the profile, not its URL.
     */
    protected String getLocationText(RepositoryProfile profile) {
        return profile.getName2();
    }

    protected String toText(Object value) {
        return getLocationText((RepositoryProfile) value);
    }
}
