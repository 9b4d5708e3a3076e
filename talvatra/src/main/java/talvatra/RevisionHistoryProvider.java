/*
 * Factory that builds an AnnotateOptionsDialog from the session context. It passes the context's
 * event handler, a target created from the context itself, the host and the repository's validity
 * flag.
 */
package talvatra;

class RevisionHistoryProvider implements Factory {
  final SessionContext source;
  final ValueSource host;
  final AnnotateCommand owner;

  RevisionHistoryProvider(final AnnotateCommand owner, final SessionContext source, final ValueSource host) {
    this.owner = owner;
    this.source = source;
    this.host = host;
  }

  public AnnotateOptionsDialog create() {
    return new AnnotateOptionsDialog(source.getEventHandler(), source.createTarget(source), host, source.getRepositoryInfo().isValid());
  }
}
