package talvatra;

/**
 * Forwards every change message to a ValueListener, passing the owning adapter rather than the
 * event.
 */
class ListenerAdapter implements MessageListener {
  final ValueListener callback;
  final RevisionModelAdapter owner;

  ListenerAdapter(final RevisionModelAdapter owner, final ValueListener callback) {
    this.owner = owner;
    this.callback = callback;
  }

  public void onMessage(final ChangeEvent2 item) {
    callback.onValue(owner);
  }
}
