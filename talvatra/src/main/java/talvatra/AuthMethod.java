package talvatra;

/**
 * How a repository profile authenticates (password, public key or tunnel), stored with the
 * profile. Whether its secret is remembered follows the outcome of the last login.
 */
public interface AuthMethod extends Persistable {

  void setRemember(boolean remember);
}
