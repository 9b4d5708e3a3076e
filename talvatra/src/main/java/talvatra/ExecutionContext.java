/*
 * Marker interface that adds nothing to RecursionSettingsSource.
 */
package talvatra;

public interface ExecutionContext extends RecursionSettingsSource {
}
