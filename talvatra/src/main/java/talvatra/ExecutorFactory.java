/*
 * Creates a new HelpSettings on every create call, as an ObjectCreator.
 */
package talvatra;

final class ExecutorFactory implements ObjectCreator {
    public Persistable create() {
        return new HelpSettings();
    }
}
