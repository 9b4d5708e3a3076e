/*
 * Supplies a new, empty ExternalTool for the persistence registry to fill.
 */
package talvatra;

final class FileStarterFactory implements ObjectCreator {
    @Override
    public Persistable create() {
        return new ExternalTool();
    }
}
