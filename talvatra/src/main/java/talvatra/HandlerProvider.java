/*
 * Factory that builds an UpdateState from objects captured at construction. Each create() call
 * reads the proxy settings' update workflow factories and the directories-only flag at that
 * moment, not at construction.
 */
package talvatra;

class HandlerProvider implements Factory {
  final SessionContext factory;
  final StatusCache4 config;
  final ExecutionContext context;
  final ValueSource cache;
  final HandlerFactory outer;

  /*pp*/ HandlerProvider(HandlerFactory outer, SessionContext factory, StatusCache4 config, ExecutionContext context, ValueSource cache) {
    this.outer = outer;
    this.factory = factory;
    this.config = config;
    this.context = context;
    this.cache = cache;
  }

  /**
   * Each call builds a fresh UpdateState with a newly created handler.
   */
  public UpdateState create() {
    // The workflow factories are joined into one chain before use, and the session context is
    // passed to its own createHandler.
    return new UpdateState(UpdateWorkflowFactoryChain.create(factory.getProxySettings().getUpdateWorkflowFactories()), config.hasDirectoriesOnly(), context, factory.createHandler(factory), cache);
  }
}
