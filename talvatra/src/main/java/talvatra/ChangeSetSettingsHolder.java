/*
 * Gives access to both the text view settings and the change-set settings from one object.
 */
package talvatra;

public interface ChangeSetSettingsHolder {
  TextComponentViewSettings getFileSet();

  ChangeSetSettings getChangeSetSettings();
}
