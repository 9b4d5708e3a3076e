/*
 * Declares the repository browser window's action keys, registers their labels and default key
 * strokes, binds each key to an action built from the browser's model and selection, and lays out
 * the menu bar. registerKeys fills the window's shared registry. The constructor binds this
 * window's actions. The menu layout is built once for the class and shared by every window.
 * getMenuBar fills it with one window's actions, and createComponent gives the same layout to the
 * accelerator settings.
 */
package talvatra;

import javax.swing.JMenuBar;

/**
 * The actions of a repository browser window, bound to its browser's selection, and its menu bar:
 * Repository (refresh, create directory, copy, move, remove, open, save, properties, close), View
 * (revision, encoding, accelerators) and Query (compare). The keys live in RepositoryBrowserWindow's
 * registry, whose key strokes the accelerator settings keep.
 */
final class RepositoryBrowserActions extends CustomizeAcceleratorsAction {
  static final ActionKey REFRESH = ActionKey.of("browser-refresh");
  static final ActionKey CREATE_DIRECTORY = ActionKey.of("browser-create-directory");
  static final ActionKey COPY = ActionKey.of("browser-copy");
  static final ActionKey MOVE = ActionKey.of("browser-move");
  static final ActionKey REMOVE = ActionKey.of("browser-remove");
  static final ActionKey OPEN = ActionKey.of("browser-open");
  static final ActionKey SAVE = ActionKey.of("browser-save");
  static final ActionKey PROPERTIES = ActionKey.of("browser-properties");
  static final ActionKey REVISION = ActionKey.of("browser-revision");
  static final ActionKey ENCODING = ActionKey.of("browser-encoding");
  static final ActionKey COMPARE = ActionKey.of("browser-compare");

  /**
   * Class-wide, so every browser window passes the same registry to the superclass constructor.
   */
  private static final ActionSetRegistry ACTION_SETS = new ActionSetRegistry();
  /**
   * Static fields initialize in textual order, so the keys above exist before createMenuBar reads
   * them. Declared above them, the menu would receive null keys.
   */
  private static final MenuTraversal MENU_BAR = createMenuBar();

  /**
   * Called once by RepositoryBrowserWindow, whose registry holds the window's keys.
   */
  static void registerKeys(ActionRegistry2 registry) {
    // F5 with no modifiers. It is the only default key stroke set here, so the other keys start
    // without one until the user assigns one.
    registry.register(REFRESH, RefreshRepositoryAction.getActionName(), RefreshRepositoryAction.getActionDescription())
        .withKeyStroke(java.awt.event.KeyEvent.VK_F5, 0);
    registry.register(CREATE_DIRECTORY, RepositoryBrowserStrings.getCreateDirLabel(), RepositoryBrowserStrings.getCreateDirDescription());
    registry.register(COPY, RepositoryBrowserStrings.getCopyLabel(), "Copy the selected entries to another repository location.");
    registry.register(MOVE, RepositoryBrowserStrings.getMoveLabel(), "Move the selected entries to another repository location.");
    registry.register(REMOVE, RepositoryBrowserStrings.getRemoveLabel(), RepositoryBrowserStrings.getRemoveDescription());
    registry.register(OPEN, OpenActionStrings.getOpenLabel(), LogTexts.getOpenDescription());
    registry.register(SAVE, "Save As...", "Save the selected file from the repository to a local file.");
    registry.register(PROPERTIES, RepositoryBrowserStrings.getShowPropertiesLabel(), RepositoryBrowserStrings.getShowPropertiesDescription());
    registry.register(REVISION, RepositoryBrowserStrings.getShowRevisionLabel(), RepositoryBrowserStrings.getShowRevisionDescription());
    registry.register(ENCODING, RepositoryBrowserStrings.getSetEncodingLabel(), RepositoryBrowserStrings.getEncodingDescription());
    registry.register(COMPARE, RepositoryBrowserStrings.getCompareLabel(), RepositoryBrowserStrings.getCompareDescription());
    // The accelerator-customizing and close entries go into the same registry, so the menus can
    // place them next to the browser's own keys.
    CustomizeAcceleratorsAction.register(registry);
    BaseFrame.addCloseMenuItem(registry);
  }

  /**
   * An action the selection's context does not allow (its factory gives null) shows as "(Pro)"
   * and stays disabled.
   */
  RepositoryBrowserActions(RepositoryBrowserModel model, Alignment frame, AcceleratorSettings accelerators, SuspendableState state,
                           EditorFactory editorFactory, TaskQueue queue, ServiceContext services) {
    // The superclass gets the shared key registry and the key strokes the user stored for browser
    // windows. Those stored key strokes are separate from the registry's defaults.
    super(RepositoryBrowserWindow.getMenuDefinitions(), ACTION_SETS, accelerators.getRepositoryBrowserAccelerators(), state, frame);
    // The commands that act on chosen entries read this one selection object, so they follow the
    // tree's current selection.
    BrowserSelection selection = model.getTreeModel().getSelection();
    bind(REFRESH, RefreshRepositoryAction.create(model));
    bind(CREATE_DIRECTORY, CreateDirectoryAction2.createAction(model));
    bind(COPY, CopyOrMoveCommand.create(selection, model, editorFactory));
    bind(MOVE, CopyOrMoveCommand.createMove(selection, model, editorFactory));
    bind(REMOVE, new RemoveDirectoryAction(selection, model));
    // the file opens with the editor settings of the preferences, read when it opens
    final Preferences preferences = queue.getState();
    bind(OPEN, new FileActionCommand(selection, model, new ApplicationContext() {
      public EditorSettings getEditorSettings() {
        return preferences.getActionSettings().getEditorSettings();
      }
    }, model.getSettings().getPresenter()));
    bind(SAVE, SaveFileAction.create(selection, model));
    bind(PROPERTIES, PropertiesCommand.create(selection, model));
    bind(REVISION, RevisionSettingAction.create(model));
    bind(ENCODING, new EncodingSettingAction(selection, model));
    bind(COMPARE, CompareAction2.create(selection, model, queue.getCompareContext(), queue, services));
    // Bound directly rather than through bind, so close never falls back to the placeholder. It
    // runs the frame's own close action.
    addAction(BaseFrame.closeAction, frame.getCloseAction(), state);
  }

  private void bind(ActionKey key, Action2 action) {
    // This is the only place the "(Pro)" placeholder replaces a null action. Keys bound with
    // addAction directly take the action as given.
    addAction(key, action != null ? action : new ProLabelledAction());
  }

  @Override
  protected AcceleratorContext createComponent(KeyStrokeMap keyStrokes) {
    ActionRegistry2 registry = RepositoryBrowserWindow.getMenuDefinitions();
    // Pairs the given key strokes with the shared menu layout and the registry's own key stroke
    // map, the ones registerKeys set up.
    return new AcceleratorContext(keyStrokes, MENU_BAR, registry, registry.getKeyStrokeMap());
  }

  public JMenuBar getMenuBar(Alignment frame) {
    // MENU_BAR holds only keys. The actions filled in come from this instance's getActions, so
    // each window's menu bar runs its own bound actions.
    return MENU_BAR.build(getActions(), frame.getMenuBarContext());
  }

  private static MenuTraversal createMenuBar() {
    MenuBuilder repository = new MenuBuilder(MenuLabels2.getRepository());
    repository.addAction(REFRESH);
    // Separators group refresh, then the changes to the repository, then the file commands, with
    // close last.
    repository.addSeparator();
    repository.addAction(CREATE_DIRECTORY);
    repository.addAction(COPY);
    repository.addAction(MOVE);
    repository.addAction(REMOVE);
    repository.addSeparator();
    repository.addAction(OPEN);
    repository.addAction(SAVE);
    repository.addAction(PROPERTIES);
    repository.addSeparator();
    repository.addAction(BaseFrame.closeAction);

    MenuBuilder view = new MenuBuilder(MenuLabels2.getView());
    view.addAction(REVISION);
    view.addAction(ENCODING);
    initMenu(view);

    MenuBuilder query = new MenuBuilder(MenuLabels2.getQuery());
    query.addAction(COMPARE);

    // All three menus are added before finish is called. The menu bar is complete before any
    // window builds from it.
    MenuTraversal menuBar = new MenuTraversal("Repository Browser");
    menuBar.add(repository);
    menuBar.add(view);
    menuBar.add(query);
    menuBar.finish();
    return menuBar;
  }
}
