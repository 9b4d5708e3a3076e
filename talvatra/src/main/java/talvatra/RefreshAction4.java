package talvatra;

import javax.swing.JComponent;

/**
 * View > Settings of the transactions window: edits how the transactions are shown (author, file
 * count, time, trunk/branch/tag, layout) and redraws the view after a confirm.
 */
public final class RefreshAction4 extends Action2 {
  private final TransactionSource source;
  private final TransactionPreferences preferences;
  private final ValueSource context;
  private final EditionComponents edition;

  /**
   * Created on first execute and reused afterwards.
   */
  private DisplaySettingsDialog dialog;

  public RefreshAction4(TransactionSource source, TransactionPreferences preferences, ValueSource context, EditionComponents edition) {
    this.source = Preconditions.checkNotNull(source);
    this.preferences = Preconditions.checkNotNull(preferences);
    this.context = Preconditions.checkNotNull(context);
    this.edition = Preconditions.checkNotNull(edition);
  }

  @Override
  public void execute() {
    if (dialog == null) {
      dialog = new DisplaySettingsDialog(edition, context);
    }
    dialog.setSettings(preferences.getDisplaySettings(), TransactionPreferences.getDefaults().getDisplaySettings());
    if (!Dialogs.confirm(dialog, context)) {
      return;
    }
    source.refresh();
  }

  /**
   * The dialog around the display settings editor.
   */
  private static final class DisplaySettingsDialog extends ValidatedDialog<TransactionDisplaySettings> {
    private final TransactionDisplaySettingsEditor editor;

    DisplaySettingsDialog(EditionComponents edition, ValueSource context) {
      super(new DefaultErrorHandler(context));
      setTitle("Settings");
      editor = new TransactionDisplaySettingsEditor(edition);
    }

    protected void loadSettings(TransactionDisplaySettings settings) {
      editor.save(settings);
    }

    protected void saveSettings(TransactionDisplaySettings settings) {
      editor.load(settings);
    }

    protected JComponent createContent() {
      final LayoutContext layout = LayoutContext.create();
      final JComponent result = editor.createPanel(layout);
      layout.complete();
      return result;
    }
  }
}
