package talvatra;

/**
 * Marks a part of the preferences that is stored as a section of its own.
 */
public interface SettingsSection {
}
