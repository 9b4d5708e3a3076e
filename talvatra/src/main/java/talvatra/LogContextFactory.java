package talvatra;

/**
 * Defers building the log dialog so callOnEdt can create it on the event thread. The directories-only
 * flag is taken from the request.
 */
class LogContextFactory implements Factory {
  final SessionContext context;
  final StatusCache4 request;
  final ValueSource settings;
  final LogCommandProvider owner;

  LogContextFactory(LogCommandProvider owner, SessionContext session, StatusCache4 request, ValueSource settings) {
    this.owner = owner;
    this.context = session;
    this.request = request;
    this.settings = settings;
  }

  public LogDialog create() {
    return new LogDialog(context.getProgressTracker(), context.getDialogContext(context), true, request.hasDirectoriesOnly(), settings);
  }
}
