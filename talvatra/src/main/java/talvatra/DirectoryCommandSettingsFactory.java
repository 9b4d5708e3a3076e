/*
 * Supplies a fresh OpenDirectoryCommand whenever asked for a new persistable object.
 */
package talvatra;

final class DirectoryCommandSettingsFactory implements ObjectCreator {

    public Persistable create() {
        return new OpenDirectoryCommand();
    }
}
