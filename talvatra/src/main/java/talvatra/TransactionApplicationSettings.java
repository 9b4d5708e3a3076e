/*
 * Holds the automatic refresh delay in seconds (default 300) and a project identifier (default
 * "project"), persisted under the keys automaticRefreshDelaySecs and projectIdentifier. Setters
 * only store values; listeners are told only when fireChanged runs, and it passes this object to
 * them. createDescriptor registers the class under its name, together with a factory that builds
 * default instances.
 */
package talvatra;

public final class TransactionApplicationSettings implements Persistable {

    public static TypeRegistry createDescriptor() {
        DefaultTypeRegistry map = new DefaultTypeRegistry();
        map.registerWithClass("TransactionApplicationSettings", TransactionApplicationSettings.class, new TransactionApplicationSettingsFactory());
        return map;
    }

    private final ListenerList listeners = new ListenerList();
    private int refreshDelaySecs = 300;
    private String projectIdentifier = "project";

    public int getRefreshDelaySecs() {
        return refreshDelaySecs;
    }

    public void setRefreshDelaySecs(int refreshDelaySecs) {
        this.refreshDelaySecs = refreshDelaySecs;
    }

    public String getProjectIdentifier() {
        // A null identifier is returned as the empty string, and that empty string is stored in
        // place of the null.
        if (projectIdentifier == null) {
            projectIdentifier = "";
        }
        return projectIdentifier;
    }

    public void setProjectIdentifier(String projectIdentifier) {
        this.projectIdentifier = projectIdentifier;
    }

    public void addListener(ValueListener listener) {
        listeners.addListener(listener);
    }

    public void removeListener(ValueListener listener) {
        listeners.removeListener(listener);
    }

    public void fireChanged() {
        listeners.fire(this);
    }

    public void writeTo(StateWriter writer) {
        writer.writeInt("automaticRefreshDelaySecs", refreshDelaySecs);
        // Writes the raw field, not the getter's replacement for null.
        writer.writeString("projectIdentifier", projectIdentifier);
    }

    public void readFrom(StateReader reader) throws KeywordFormatException {
        // A missing key keeps the current value, so absent settings keep their defaults.
        refreshDelaySecs = reader.readInt("automaticRefreshDelaySecs", refreshDelaySecs);
        projectIdentifier = reader.readString("projectIdentifier", projectIdentifier);
    }
}
