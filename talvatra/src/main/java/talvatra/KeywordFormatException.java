package talvatra;

/**
 * A settings value or keyword could not be read: missing, of the wrong type or malformed.
 */
public class KeywordFormatException extends Exception {

  public KeywordFormatException(String message) {
    super(message);
  }
}
