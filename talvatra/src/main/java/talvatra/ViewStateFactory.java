package talvatra;

/**
 * Each call returns a newly constructed ProjectFrameSettings, never a shared instance.
 */
final class ViewStateFactory implements ObjectCreator {
    public Persistable create() {
        return new ProjectFrameSettings();
    }
}
