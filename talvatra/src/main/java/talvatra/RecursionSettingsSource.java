package talvatra;

/**
 * A context that the depth choosers of dialogs are built from.
 */
public interface RecursionSettingsSource {
}
