/*
 * Persisted revision graph settings that hold one MergeSettings3 as its view settings, created on
 * first access through getViewSettings or its alias getSettings.
 */
package talvatra;

public final class RevisionGraphSettings implements Persistable {
    private MergeSettings3 viewSettings;

    public static TypeRegistry createRegistry() {
        DefaultTypeRegistry result = new DefaultTypeRegistry();
        result.registerWithClass("RevisionGraph", RevisionGraphSettings.class, new RevisionGraphSettingsFactory());
        result.registerWithClass("ViewSettings", MergeSettings3.class, new ViewSettingsFactory());
        return result;
    }

    public MergeSettings3 getViewSettings() {
        if (this.viewSettings == null) {
            this.viewSettings = new MergeSettings3();
        }

        return this.viewSettings;
    }

    public MergeSettings3 getSettings() {
        return getViewSettings();
    }

    public void writeTo(StateWriter writer) {
        // Writes the field directly, so settings that were never accessed are written as null.
        writer.writeObject("viewSettings", this.viewSettings);
    }

    public void readFrom(StateReader reader) {
        // Null is passed as the fallback, and a null field is recreated by the next
        // getViewSettings call.
        this.viewSettings = (MergeSettings3) reader.readObject("viewSettings", (Persistable) null);
    }
}
