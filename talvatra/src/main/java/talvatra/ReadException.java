package talvatra;

/**
 * A stored value or node that cannot be read back; readers report it and fall back to the
 * default.
 */
public class ReadException extends KeywordFormatException {

  public ReadException(String message) {
    super(message);
  }
}
