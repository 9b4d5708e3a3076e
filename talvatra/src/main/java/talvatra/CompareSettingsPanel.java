package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import javax.swing.JComponent;

/**
 * The options of a compare view that a settings dialog edits: whether whitespace and case changes
 * are ignored. {@link #createWrappedPanel} gives the action that opens the dialog.
 */
public class CompareSettingsPanel {
  private final CheckBoxItem ignoreWhitespace = new CheckBoxItem(CompareStrings.getIgnoreWhitespaceLabel());
  private final CheckBoxItem ignoreCase = new CheckBoxItem(CompareStrings.getIgnoreCaseLabel());

  /**
   * An action that edits the selected compare settings in a dialog and refreshes the view once the
   * dialog is confirmed. The edits reach the selection's settings (and, with the dialog's profile
   * box checked, the settings the selection was made from).
   */
  public static Action2 createWrappedPanel(Refreshable view, ProfileSelection settings, ValueSource source) {
    return new SettingsAction(new Page(settings), view, source);
  }

  /**
   * The settings action of the conflict solver, whose selection holds merge settings: the dialog
   * shows the merge options page (MergeSettingsPanel).
   */
  public static Action2 createPanel(Refreshable view, ProfileSelection settings, ValueSource source) {
    return MergeSettingsPanel.createPanel(view, settings, source);
  }

  /**
   * The same action for settings held directly rather than through a selection: the dialog's
   * edits reach them on apply.
   */
  public static Action2 createEditorPanel(Refreshable view, CompareEditorSettings settings, ValueSource source) {
    return createWrappedPanel(view, CompareEditorSettings.wrap(settings), source);
  }

  /**
   * @param editable whether the options can be changed
   */
  public CompareSettingsPanel(boolean editable) {
    ignoreWhitespace.setEnabled(editable);
    ignoreCase.setEnabled(editable);
  }

  public void loadFromSettings(CompareEditorSettings settings) {
    ignoreWhitespace.setSelected(settings.isIgnoreWhitespaces());
    ignoreCase.setSelected(settings.isIgnoreCaseChanges());
  }

  public void saveToSettings(CompareEditorSettings settings) {
    settings.getIgnoreWhitespacesFlag().setValue(ignoreWhitespace.isSelected());
    settings.getIgnoreCaseChangesFlag().setValue(ignoreCase.isSelected());
  }

  public JComponent getComponent() {
    final TableGridLayoutFactory factory = new TableGridLayoutFactory();
    factory.addColumnStretchIfRequired();
    factory.addRowNoStretch();
    factory.addRowBetweenComponents();
    factory.addRowNoStretch();
    factory.addComponent(ignoreWhitespace.getComponent(), 0, 0);
    factory.addComponent(ignoreCase.getComponent(), 2, 0);
    return factory.getContainer();
  }

  public void applyTo(LayoutContext context) {
    ignoreWhitespace.addTo(context);
    ignoreCase.addTo(context);
  }

  /**
   * The dialog's page: edits a copy of the selected settings, taken as the dialog opens, which
   * reaches the selection on apply.
   */
  private static final class Page implements SettingsEditor {
    private final ProfileSelection settings;
    private ProfileSelection store;
    private final CompareSettingsPanel panel = new CompareSettingsPanel(true);

    Page(ProfileSelection settings) {
      this.settings = settings;
    }

    public void configure(FormRegistry registry) {
      panel.applyTo(registry.getSubContext());
    }

    public JComponent getPanel() {
      return panel.getComponent();
    }

    public boolean isModelBacked() {
      return true;
    }

    public void load() {
      final Persistable value = settings.getValue();
      store = CompareEditorSettings.wrap(value instanceof MergeSettings ? ((MergeSettings)value).getCompareSettings()
          : (CompareEditorSettings)value);
      panel.loadFromSettings((CompareEditorSettings)store.getValue());
    }

    public void save() {
      panel.saveToSettings((CompareEditorSettings)store.getValue());
    }

    public void apply(boolean global) {
      store.commit();
      if (global) {
        settings.commit();
      }
    }
  }
}
