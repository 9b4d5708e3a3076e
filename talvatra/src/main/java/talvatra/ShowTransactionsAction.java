/*
 * Opens the configuration dialog with the current transaction preferences and, on confirmation,
 * switches the transaction source to manual update and refreshes it. A cancelled dialog leaves
 * everything unchanged.
 */
package talvatra;

final class ShowTransactionsAction extends Action2 {
  // provided by contructor
  private final TransactionSource frame;
  private final ViewContext configProvider;
  private final TransactionPreferences selection;
  private final ClientSettings settingsCache;

  private final ValueSource frameSettings;

  /**
   * Created on first use and reused by later executions, so its settings cache is set only once.
   */
  private ConfigureTransactionDialog configDialog;

  public ShowTransactionsAction(final TransactionSource frame, final ViewContext configProvider, final TransactionPreferences selection, final ClientSettings settingsCache, final ValueSource frameSettings) {
    this.frame = frame;
    this.configProvider = configProvider;
    this.selection = selection;
    this.settingsCache = settingsCache;

    this.frameSettings = frameSettings;
  }

  @Override
  public void execute() {
    if (configDialog == null) {
      configDialog = new ConfigureTransactionDialog(configProvider, frameSettings);
      configDialog.setSettingsCache(settingsCache);
    }
    // Reloads the current selection each time, with the preference defaults, so earlier edits that
    // were cancelled do not carry over.
    configDialog.setSettings(selection, TransactionPreferences.getDefaults());

    if (!Dialogs.confirm(configDialog, frameSettings)) {
      return;
    }

    // Passing true lets TransactionFrame.setState start a refresh only when the location sets
    // actually changed.
    frame.setState(RefreshMode.UPDATE_MANUAL, true);
    frame.refresh();
  }
}
