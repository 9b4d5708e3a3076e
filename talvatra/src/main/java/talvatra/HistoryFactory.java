/*
 * Creates a new PanelExpandState on every create call, as an ObjectCreator.
 */
package talvatra;

final class HistoryFactory implements ObjectCreator {
    public Persistable create() {
        return new PanelExpandState();
    }
}
