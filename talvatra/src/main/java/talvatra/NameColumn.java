/*
 * Table column that labels each repository profile with its full SVN URL string rather than a
 * given name.
 */
package talvatra;

final class NameColumn extends ComparingRenderer {

    public NameColumn() {
        super(Messages.nameColumnTitle());
    }

    protected String getNameText(RepositoryProfile profile) {
        return profile.getSvnUrlString();
    }

    protected String toText(Object value) {
        return getNameText((RepositoryProfile) value);
    }
}
