package talvatra;

/**
 * The application context a repository browser window is launched with.
 */
public interface RepositoryBrowserContext {
}
