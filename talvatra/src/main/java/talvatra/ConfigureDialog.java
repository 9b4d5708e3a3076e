/*
 * Dialog with three tabs for editing main-window key bindings, context menus and the toolbar. The
 * constructor holds the UI settings and accelerator settings through two profile selections and
 * fills the pages from them. dispose writes the page contents back into the held UI settings. Only
 * after OK are both selections committed, and then both are released.
 */
package talvatra;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

final class ConfigureDialog extends DefaultActionPane {

  private final MainMenuBuilder menuBuilder;
  private final MenuTraversal menuTraversal;
  private final AcceleratorEditor acceleratorEditor;
  private final ContextMenuPage contextMenuPage;
  private final ToolBarPanel toolBarPanel;
  /**
   * Not final: loadSettings sets them, and dispose clears them.
   */
  private ProfileSelection uiSettingsSelection;
  private ProfileSelection acceleratorSelection;

  public ConfigureDialog(PreferencesContext context, ValueSource source) {
    if (context == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (source == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }

    menuBuilder = context.getResourceBundle();
    menuTraversal = context.getRepositoryTree();

    setTitle("Configure");

    // The pages are created before loadSettings, which then fills them.
    acceleratorEditor = AcceleratorEditor.create(false, source);
    contextMenuPage = new ContextMenuPage(
        menuTraversal,
        source,
        context.getContext().getContextMenu(),
        menuBuilder
    );
    toolBarPanel = new ToolBarPanel(menuBuilder, Icons.getCommitIcon());

    // getExecutor and getWorkspace supply the UI settings and accelerator settings that the
    // selections start from.
    loadSettings(context.getExecutor(), context.getWorkspace());
  }

  @Override
  protected JComponent createContent() {
    final JTabbedPane tabbedPane = new JTabbedPane();

    tabbedPane.addTab(
        acceleratorEditor.getTitle(),
        acceleratorEditor.getComponent()
    );
    tabbedPane.addTab(
        contextMenuPage.getTitle(),
        contextMenuPage.getComponent()
    );
    tabbedPane.addTab(
        toolBarPanel.getTitle(),
        toolBarPanel.getComponent()
    );

    if (tabbedPane == null) {
      throw new IllegalStateException(
          "@NotNull method must not return null"
      );
    }
    return tabbedPane;
  }

  @Override
  protected void dispose() {
    // Changes are saved while the selection is still held, and handed to the settings after OK;
    // release() and nulling follow, so a second dispose() throws NullPointerException instead of
    // saving again.
    saveSettings((UiSettings)uiSettingsSelection.get());
    if (getResult() == RESULT_OK) {
      uiSettingsSelection.commit();
      acceleratorSelection.commit();
    }
    uiSettingsSelection.release();
    acceleratorSelection.release();
    uiSettingsSelection = null;
    acceleratorSelection = null;

    super.dispose();
  }

  private void loadSettings(final UiSettings settings, final AcceleratorSettings accel) {
    uiSettingsSelection = new ProfileSelection(settings, UiSettings.createDefault(menuBuilder));
    // The accelerator selection receives the codec built with this menu builder. The UI selection
    // receives a default UI settings object built from the same builder.
    acceleratorSelection = new ProfileSelection(accel, AcceleratorSettings.createCodec(menuBuilder));

    applySettings(
        (UiSettings)uiSettingsSelection.get(),
        (AcceleratorSettings)acceleratorSelection.get()
    );
  }

  private void applySettings(final UiSettings settings, final AcceleratorSettings accelerators) {
    // Only the main-window map is edited on this page. It is passed together with the builder's
    // default main-window map.
    acceleratorEditor.applyRow(
        new AcceleratorContext(
            accelerators.getMainFrameAccelerators(),
            menuTraversal,
            menuBuilder,
            menuBuilder.getMainFrameKeyMap()
        )
    );
    contextMenuPage.populateEntries(settings);
    toolBarPanel.fillItems(settings.getToolBar());
  }

  /**
   * Writes the accelerator editor's changes and reads the toolbar page into the given settings.
   * dispose calls it before the OK check, so edits reach the held copy whatever button was
   * pressed.
   */
  private void saveSettings(final UiSettings settings) {
    acceleratorEditor.applyChanges();
    toolBarPanel.readItems(settings.getToolBar());
  }
}
