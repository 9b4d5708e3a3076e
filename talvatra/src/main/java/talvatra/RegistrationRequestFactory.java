/*
 * Builds the purchase link action. The link comes from translating titleCode through the request.
 * The title reads Purchase Update when the request is active and Purchase otherwise. region is
 * passed through as given.
 */
package talvatra;

public class RegistrationRequestFactory {
  public static BrowserLinkAction create(Translator request, String titleCode, String region, ValueSource context) {
    String link = request.translate(titleCode);
    String title2 = request.isActive() ? RegisterMessages.purchaseUpdateTitle() : RegisterMessages.purchaseTitle();

    return new BrowserLinkAction(title2, link, region, context);
  }
}
