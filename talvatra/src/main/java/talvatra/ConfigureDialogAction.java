/*
 * Opens the configure dialog. Only when the user confirms it does the context announce that
 * settings changed; a cancelled dialog returns without that notice.
 */
package talvatra;

public final class ConfigureDialogAction extends Action2 {
  private final PreferencesContext context;
  private final ValueSource source;

  public ConfigureDialogAction(final PreferencesContext context, final ValueSource source) {
    super();
    if (context == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (source == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    this.context = context;
    this.source = source;
  }

  @Override
  public void execute() {
    // A new dialog for each run, so each run starts from the settings held in the context at that
    // moment.
    final ConfigureDialog dlg = new ConfigureDialog(context, source);
    if (!Dialogs.confirm(dlg, source)) {
      return;
    }

    context.fireSettingsChanged();
  }
}
