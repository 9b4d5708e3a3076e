package talvatra;

/**
 * Forwards every value change of a SearchableList to RegexToggleAction.updateSelected, so that the
 * check mark follows the history's flag.
 */
class RegexStateListener implements ValueListener<SearchableList> {
  final RegexToggleAction owner;

  RegexStateListener(final RegexToggleAction owner) {
    this.owner = owner;
  }

  public void onValue(final SearchableList editor) {
    owner.updateSelected();
  }


}
