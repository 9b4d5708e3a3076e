package talvatra;

/**
 * The window-side environment a session's services are created for; ServiceContext and
 * SessionContext2 keep it and hand it back unchanged.
 */
public interface Environment {
}
