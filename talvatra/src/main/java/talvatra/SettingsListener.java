package talvatra;

/**
 * Value listener that casts each received value to the preference store and passes it to
 * onSettingsChange.
 */
class SettingsListener implements ValueListener {
  final TransactionTreeView owner;

  SettingsListener(TransactionTreeView owner) {
    this.owner = owner;
  }

  public void onSettingsChange(PreferenceStore preferences) {
  }

  public void onValue(Object object) {
    onSettingsChange((PreferenceStore) object);
  }
}
