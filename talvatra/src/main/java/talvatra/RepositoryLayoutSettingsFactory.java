/*
 * Produces its object through TagBranchLayout.create rather than a constructor.
 */
package talvatra;

final class RepositoryLayoutSettingsFactory implements ObjectCreator {
    public Persistable create() {
        return TagBranchLayout.create();
    }
}
