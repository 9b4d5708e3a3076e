/*
 * Merge options plus access to the working-copy client, compare context and project settings.
 */
package talvatra;

public interface MergeWorkingCopy extends MergeOptionsProvider {
  WorkingCopyContext2 getWcClient();

  CompareContext getWcContext();

  ProjectSettings2 getSettings();
}
