package talvatra;

/**
 * Hands out SVNKit client factories configured from the program's client options and
 * authentication. Each call gives a new factory, which the caller disposes. Implementations
 * override createClientManager; the other names lead to it.
 */
public interface ClientProvider {

  ClientFactory createClientManager();

  default ClientFactory getClientFactory() {
    return createClientManager();
  }

  default ClientFactory acquireClientFactory() {
    return createClientManager();
  }

  default ClientFactory createClient() {
    return createClientManager();
  }

  default ClientFactory getClient() {
    return createClientManager();
  }

  default ClientFactory getContext() {
    return createClientManager();
  }

  default ClientFactory getSettings() {
    return createClientManager();
  }

  default ClientFactory obtainClient() {
    return createClientManager();
  }
}
