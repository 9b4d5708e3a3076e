/*
 * Turns each ResultVisitor outcome into a dialog owned by the given ValueSource. valid and updated
 * show nothing, and absent and failed show a plain notice. stale and readOnly add a button whose
 * link comes from translating a fixed key, for instance through EncodedPathResolver.
 */
package talvatra;

public final class LicenseExpiryNotifier implements ResultVisitor {
  private final ValueSource owner;
  private final Translator messages;

  /**
   * Builds a notifier and lets the given result accept it.
   */
  public static void register(InfoResult info, Translator translator, ValueSource owner) {
    info.accept(create(translator, owner));
  }

  public static ResultVisitor create(Translator translator, ValueSource dialogOwner) {
    return new LicenseExpiryNotifier(translator, dialogOwner);
  }

  private LicenseExpiryNotifier(Translator translator, ValueSource owner) {
    // Both arguments are checked for null here, so the dialog methods use them without further
    // checks.
    this.messages = (Translator) Preconditions.checkNotNull(translator);
    this.owner = (ValueSource) Preconditions.checkNotNull(owner);
  }

  /**
   * A valid or updated license needs no notice.
   */
  public void valid() {
  }

  public void updated() {
  }

  public void absent() {
    Dialogs.showNotice(
        ExpirationMessages.licenseExpiredTitle(),
        ExpirationMessages.licenseExpiredMessage(),
        ExpirationMessages.licenseExtendMessage(),
        owner
    );
  }

  /**
   * Offers a purchase button and a continue button; the purchase link is the translation of
   * demo-expired.
   */
  public void stale() {
    AlertButton.showDialogWithOption(
        ExpirationMessages.professionalDemoExpiredTitle(),
        ExpirationMessages.professionalDemoExpiredMessage(),
        ExpirationMessages.professionalDemoContinueMessage(),
        ExpirationMessages.purchaseButton(),
        messages.translate("demo-expired"),
        ExpirationMessages.continueButton(),
        owner
    );
  }

  /**
   * Offers a single purchase-update button, whose link is translated from free-updates-expired.
   */
  public void readOnly() {
    AlertButton.showDialog(
        ExpirationMessages.freeUpdatesExpiredTitle(),
        ExpirationMessages.professionalExpiredMessage(),
        ExpirationMessages.freeUpdatesExpiredMessage(),
        ExpirationMessages.purchaseUpdateButton(),
        messages.translate("free-updates-expired"),
        owner
    );
  }

  public void failed() {
    Dialogs.showNotice(
        ExpirationMessages.invalidLicenseTitle(),
        ExpirationMessages.invalidLicenseMessage(),
        ExpirationMessages.provideLicenseMessage(),
        owner
    );
  }
}
