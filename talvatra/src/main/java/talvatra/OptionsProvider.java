/*
 * Supplies the current Export Backup settings; ExportAction2 asks for them again each time it
 * runs.
 */
package talvatra;

public interface OptionsProvider {
  ExportBackupActionSettings getOptions();
}
