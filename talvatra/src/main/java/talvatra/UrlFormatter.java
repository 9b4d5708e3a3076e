package talvatra;

/**
 * Moves secrets between password fields and their store entries, and shows a secret masked.
 */
public final class UrlFormatter {
  private static final String MASK = "********";

  private UrlFormatter() {
  }

  /**
   * The masked text for a secret that is known or stored, "" for none.
   */
  public static String format(PasswordStoreAccess store) {
    return store != null && (store.isUsingMasterPassword() || store.isStoreOpen()) ? MASK : "";
  }

  /**
   * The password as typed; null when the field is empty.
   */
  public static String getPassword(PasswordField field) {
    return field.getEnteredText().length() == 0 ? null : field.getEnteredText();
  }

  public static String format(PasswordField field) {
    return getPassword(field);
  }

  /**
   * Shows the stored secret in the field; the field stays empty when the prompt for the master
   * password is cancelled.
   */
  public static void fillField(PasswordField field, PasswordStoreAccess store, PasswordRequest request) {
    try {
      field.setTextValue(store.getPassword(request));
    } catch (PasswordStoreCancelledException e) {
      field.setTextValue(null);
    }
  }

  public static void apply(PasswordField field, PasswordStoreAccess store, PasswordRequest request) {
    fillField(field, store, request);
  }

  /**
   * A secret the server rejected is no longer kept in the password file; an accepted one stays
   * as the user chose.
   */
  public static void setRemember(PasswordStoreAccess store, boolean remember) {
    if (store != null && !remember) {
      ((LazyStoredValue) store).setStored(false);
    }
  }
}
