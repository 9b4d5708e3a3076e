/*
 * Supplies what RegisterDialog needs to show and finish a registration: display texts, a request
 * translator for the purchase link, and the store and register hooks called on dismiss.
 */
package talvatra;

public interface RegistrationData {
  String getProductName();

  String getVersion();

  String getTitle();

  String getMessage();

  Translator getRequest();

  void store(ValueSource context, InfoResult result);

  void register(String title, ValueSource context);
}
