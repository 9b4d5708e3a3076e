/*
 * Supplies fixed English texts for the master password dialogs. Only the change title passes
 * through Messages2.localize; every other text is returned as written.
 */
package talvatra;

import java.io.File;

/**
 * Texts to be used for prompting the user for (master-) passwords.
 */
public class PasswordTexts {

  /**
   * Also serves as the title of the error message shown when loading the store fails.
   */
  public static String getTitle() {
    return "Passwords";
  }

  public static String getLabel() {
    return "Passwords";
  }

  public static String getMasterPasswordTitle() {
    return "Master Password";
  }

  public static String getMasterPasswordDescription() {
    return "Configure the master password for the encrypted password store";
  }

  public static String getMasterPasswordInfo() {
    return "The master password is used to protect passwords and passphrases which are used to authenticate with servers.";
  }

  public static String getChangeMasterPasswordTitle() {
    return "Change Master Password";
  }

  public static String getLocalizedChangeTitle() {
    return Messages2.localize(getChangeMasterPasswordTitle());
  }

  public static String getChangeMasterPasswordInfo() {
    return "Change or reset the master password for the password store.";
  }

  public static String getUseFollowingPasswordLabel() {
    return "Use following master password";
  }

  public static String getMasterPasswordLabel() {
    return "Master Password";
  }

  public static String getRetypeLabel() {
    return "Retype Again";
  }

  public static String getNoMasterPasswordLabel() {
    return "Don't use a master password";
  }

  /**
   * The file is embedded through string concatenation, which uses File.toString.
   */
  public static String getNoMasterPasswordWarning(File f) {
    return "Not using a master password makes your passwords and passphrases readable for everyone who has access to the password file located at " + f + ". "
        + "Use this option only if you are sure that this file is safe.";
  }


}
