package talvatra;

/**
 * Something that holds the client context source its commands run with (a project's context).
 */
public interface ClientContextHolder {
  ClientContextSource getClientContextSource();
}
