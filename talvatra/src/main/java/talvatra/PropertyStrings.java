/*
 * Provides the labels, titles and hints for the property dialogs and table columns. Only
 * getEditTitle and getSetDialogTitle go through Messages2.translate; every other method returns a
 * fixed English string. The column-name methods reuse the label methods, so a header always
 * matches its label.
 */
package talvatra;

public final class PropertyStrings {
  public static String getEditTitle() {
    return Messages2.translate("Edit Properties");
  }

  public static String getEditDescription() {
    return "Edit user properties for the selected file or directory.";
  }

  /**
   * Puts the name inside quotes exactly as given; a null name produces the text 'null'.
   */
  public static String getEditTitleFor(String name) {
    return "Edit Properties of '" + name + "'";
  }

  public static String getNameLabel() {
    return "Name";
  }

  public static String getBaseValueLabel() {
    return "Base Value";
  }

  public static String getCurrentValueLabel() {
    return "Current Value";
  }

  public static String getOldValueLabel() {
    return "Old Value";
  }

  public static String getNewValueLabel() {
    return "New Value";
  }

  public static String getNameColumn() {
    return getNameLabel();
  }

  public static String getCurrentValueColumn() {
    return getCurrentValueLabel();
  }

  public static String getBaseValueColumn() {
    return getBaseValueLabel();
  }

  public static String getRevertLabel() {
    return "Revert";
  }

  public static String getValueLabel() {
    return "Value";
  }

  /**
   * This is the translated form of getSetTitle. The edit panel uses the untranslated getSetTitle
   * for its window title and its confirmation prompts.
   */
  public static String getSetDialogTitle() {
    return Messages2.translate(getSetTitle());
  }

  public static String getSetDescription() {
    return "Set or delete a property for the selected files or directories.";
  }

  public static String getSetTitle() {
    return "Set or Delete Property";
  }

  public static String getSetActionName() {
    return "Set or delete SVN property";
  }

  public static String getNameHint() {
    return "Select (or enter) the property name. To set a new property, provide its value.";
  }

  public static String getPropertyLabel() {
    return "Property";
  }

  public static String getIncludeDirectoryLabel() {
    return "Include this directory";
  }

  public static String getSetValueLabel() {
    return "Set Value To";
  }

  public static String getBooleanLabel() {
    return "Set boolean property";
  }

  public static String getDeleteLabel() {
    return "Delete property";
  }

  public static String getForceLabel() {
    // The force label is used for the edit panel's force checkbox.
    return "Force (skip checks)";
  }

  public static String getCompareTitle() {
    return "Property Compare";
  }

  public static String getStateLabel() {
    return "State";
  }
}
