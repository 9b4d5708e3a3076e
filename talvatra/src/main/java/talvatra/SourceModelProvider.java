/*
 * Creates a new TagBranchLayout on every call to create.
 */
package talvatra;

final class SourceModelProvider implements ObjectCreator {

    public Persistable create() {
        return TagBranchLayout.create();
    }
}
