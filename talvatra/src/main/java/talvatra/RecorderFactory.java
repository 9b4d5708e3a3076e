/*
 * Creates a new CommandActions on every create call, as an ObjectCreator.
 */
package talvatra;

final class RecorderFactory implements ObjectCreator {
    public Persistable create() {
        return new CommandActions();
    }
}
