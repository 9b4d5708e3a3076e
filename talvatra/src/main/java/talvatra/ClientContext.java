package talvatra;

/**
 * Something that can give the client provider its operations run on (a project, a window, a
 * browser). Implementations name the operation differently and override one of getClientProvider,
 * createSession, createContext, createOperation, createViewFilter or createPrimaryQuery; the other
 * names lead to it.
 */
public interface ClientContext {

  default ClientProvider getClientProvider() {
    return createSession();
  }

  default ClientProvider createSession() {
    return createContext();
  }

  default ClientProvider createContext() {
    return createOperation();
  }

  default ClientProvider createOperation() {
    return createViewFilter();
  }

  default ClientProvider createViewFilter() {
    return createPrimaryQuery();
  }

  default ClientProvider createPrimaryQuery() {
    return getClientProvider();
  }

  default ClientProvider getClientHolder() {
    return getClientProvider();
  }

  default ClientProvider getProvider() {
    return getClientProvider();
  }

  default ClientProvider getClientSettings() {
    return getClientProvider();
  }

  default ClientProvider getRepositoryContext() {
    return getClientProvider();
  }

  default ClientProvider createEditor() {
    return getClientProvider();
  }

  default ClientProvider getRegistry() {
    return getClientProvider();
  }

  default ClientProvider getClientSource() {
    return getClientProvider();
  }

  /** The client the tag browser reads the repository's branches and tags with. */
  default ClientProvider getRepositoryRevision() {
    return getClientProvider();
  }
}
