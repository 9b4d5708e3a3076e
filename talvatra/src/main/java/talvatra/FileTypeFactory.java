/*
 * Supplies a new, empty FileType for the persistence registry to fill.
 */
package talvatra;

final class FileTypeFactory implements ObjectCreator {
    @Override
    public Persistable create() {
        return new FileType();
    }
}
