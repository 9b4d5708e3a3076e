package talvatra;

/**
 * Hands the entries of an SVNKit log run, converted as the log cache stores them, to a
 * {@link LogEntryHandler}; an SVNException the handler throws (such as SVNCancelException) ends the
 * run.
 */
final class LogEntryHandlerAdapter extends LogEntryConverter {
  LogEntryHandlerAdapter(final LogEntryHandler handler) {
    super(new LogEntryConsumer() {
      @lombok.SneakyThrows
      public void consume(CachedLogEntry entry) {
        handler.handleLogEntry(entry);
      }
    });
  }
}
