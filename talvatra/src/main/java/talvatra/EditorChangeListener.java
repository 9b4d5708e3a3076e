package talvatra;

/**
 * Forwards every value change of a SearchableList to AddSearchTermAction.refreshState, so that the
 * action's enabled state follows the list's text and history.
 */
class EditorChangeListener implements ValueListener<SearchableList> {
  final AddSearchTermAction owner;

  EditorChangeListener(final AddSearchTermAction owner) {
    this.owner = owner;
  }

  public void onValue(final SearchableList editor) {
    owner.refreshState();
  }


}
