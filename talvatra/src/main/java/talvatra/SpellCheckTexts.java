/*
 * Static methods return fixed English strings for the spell-check dialogs and menus, and a few
 * return another method's result so that paired texts cannot drift apart.
 */
package talvatra;

/**
 * User-visible strings of the spell-check UI, kept together so that titles and labels stay the
 * same across dialogs and menus.
 */
final class SpellCheckTexts {

  public static String title() {
    return "Spell Checker";
  }

  public static String addToDictionary() {
    return "Add to dictionary";
  }

  public static String nameLabel() {
    return "Name";
  }

  public static String dictionaryFileLabel() {
    return "Dictionary File";
  }

  public static String dictionaryFileDescription() {
    return "Specify the MySpell dictionary file (e.g. from Mozilla Firefox or Thunderbird) to use and provide a name for it which is used to switch between different dictionaries.";
  }

  public static String dictionaryFileTitle() {
    return "Dictionary File";
  }

  public static String personalFileDescription() {
    return "Specify an optional, personal file which can store your own words.";
  }

  public static String personalFileLabel() {
    return "File for My Own Words";
  }

  public static String languageLabel() {
    return "Language";
  }

  /**
   * Delegates to addToDictionary, so the add-word text always matches that label, and editing one
   * string changes both.
   */
  public static String addWordText() {
    return addToDictionary();
  }

  /**
   * Returns the dictionary file label rather than a second literal, so both texts stay the same.
   */
  public static String dictionaryFileText() {
    return dictionaryFileLabel();
  }

  /**
   * Reuses the description text, so the dialog and the field description stay identical.
   */
  public static String dictionaryDialogText() {
    return dictionaryFileDescription();
  }

  public static String pathColumnText() {
    return "Path";
  }
}
