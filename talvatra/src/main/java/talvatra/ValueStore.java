package talvatra;

/**
 * Where the profiles keep their secrets (passwords, passphrases): it makes a new secret and
 * writes or reads one under a key of a settings element.
 */
public interface ValueStore {
  PasswordStoreAccess newValue();

  void writeValue(StateWriter writer, String key, PasswordStoreAccess value);

  PasswordStoreAccess readValue(StateReader reader, String key) throws KeywordFormatException;
}
