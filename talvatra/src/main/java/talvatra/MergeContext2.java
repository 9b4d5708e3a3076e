/*
 * Gathers the session, the left and right merge sources, working-copy access, two settings objects
 * and other collaborators into one holder whose fields are all final and set only in the
 * constructor. Most getters return a field directly, but getWcContext, getWorkingCopy,
 * getRequestAdapter and getRepositoryCache delegate to the stored MergeWorkingCopy, so their
 * results follow that object.
 */
package talvatra;

/**
 * Carries the merge-wide dependencies to actions and renderers. No argument is checked for null;
 * each is stored as given.
 */
public class MergeContext2 {
  private final SvnSession session;
  private final MergeSource leftSource;
  private final MergeSource rightSource;
  /**
   * This is the only field read through delegation, so if it is null the four delegating getters
   * throw NullPointerException while the others still work.
   */
  private final MergeWorkingCopy workingCopy;
  private final MergeSettings options;
  private final MergeEventHandler eventHandler;
  private final ConflictResolver resolver;
  private final CompareContext listener;
  /**
   * It has the same type as options but is a separate reference, and getMergeSettings returns this
   * one, not options.
   */
  private final MergeSettings mergeSettings;
  private final RepositoryCache repositoryCache;
  private final LabelProvider2 formatter;
  private final StatusProvider statusProvider;
  private final TaskExecutor executor;

  /**
   * The two MergeSource parameters share a type, as do options and mergeSettings, so swapped
   * arguments still compile.
   */
  public MergeContext2(SvnSession session, MergeSource leftSource, MergeSource rightSource,
                       MergeWorkingCopy workingCopy, MergeSettings options, MergeEventHandler eventHandler,
                       ConflictResolver resolver, CompareContext listener, MergeSettings mergeSettings,
                       RepositoryCache repositoryCache, LabelProvider2 formatter, StatusProvider statusProvider,
                       TaskExecutor executor) {
    this.session = session;
    this.leftSource = leftSource;
    this.rightSource = rightSource;
    this.workingCopy = workingCopy;
    this.options = options;
    this.eventHandler = eventHandler;
    this.resolver = resolver;
    this.listener = listener;
    this.mergeSettings = mergeSettings;
    this.repositoryCache = repositoryCache;
    this.formatter = formatter;
    this.statusProvider = statusProvider;
    this.executor = executor;
  }

  public MergeSource getLeftSource() {
    return leftSource;
  }

  public MergeSource getRightSource() {
    return rightSource;
  }

  public ConflictResolver getResolver() {
    return resolver;
  }

  public SvnSession getSession() {
    return session;
  }

  /**
   * Working-copy values are fetched from MergeWorkingCopy on every call rather than stored here.
   */
  public CompareContext getWcContext() {
    return workingCopy.getWcContext();
  }

  public WorkingCopyContext2 getWorkingCopy() {
    return workingCopy.getWcClient();
  }

  public RequestAdapter getRequestAdapter() {
    return workingCopy.getRequestAdapter();
  }

  public MergeEventHandler getEventHandler() {
    return eventHandler;
  }

  public CompareContext getListener() {
    return listener;
  }

  /**
   * Returns the working copy's ProjectSettings2, while the stored RepositoryCache is reached
   * through getStatusProvider.
   */
  public ProjectSettings2 getRepositoryCache() {
    return workingCopy.getSettings();
  }

  /**
   * The same settings instance is passed to both the conflict solver and the compare window.
   */
  public MergeSettings getMergeSettings() {
    return mergeSettings;
  }

  public RepositoryCache getStatusProvider() {
    return repositoryCache;
  }

  public LabelProvider2 getExecutor() {
    return formatter;
  }

  public TaskExecutor getLicenseType() {
    return executor;
  }
}
