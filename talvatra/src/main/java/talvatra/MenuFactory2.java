/*
 * Builds the annotate, edit, view and go-to menus from shared action keys and binds concrete
 * actions for those keys to one text editor. The static methods register the default keys and
 * build menus that refer to actions by key. The constructor creates the editor's close, copy,
 * find, go-to-line and settings actions and registers each, wrapped by base, in the registry under
 * the decorator context.
 */
package talvatra;

public final class MenuFactory2 {
  private final ActionDecorator context;
  private final ActionRegistry actions;

  /**
   * Registers the close, clipboard, go-to-line, find and settings keys that the menu builders and
   * the constructor refer to.
   */
  public static void registerDefaults(ActionRegistry2 actions) {
    BaseFrame.addCloseMenuItem(actions);
    EditorActions.registerClipboardActions(actions);
    EditorActions.registerGotoLineAction(actions);
    EditorActions.registerFindActions(actions, false);
    EditorActions.registerSettingsAction(actions);
  }

  public static MenuBuilder createAnnotateMenu() {
    final MenuBuilder annotateMenu = new MenuBuilder(ColumnLabels2.getAnnotateLabel());
    annotateMenu.addAction(BaseFrame.closeAction);
    return annotateMenu;
  }

  public static MenuBuilder createEditMenu() {
    final MenuBuilder result = new MenuBuilder(ColumnLabels2.getEditLabel());
    EditorActions.addCopyMenu(result);
    result.addSeparator();
    EditorActions.addSearchMenu(result, false);
    return result;
  }

  public static MenuBuilder createViewMenu() {
    final MenuBuilder result = new MenuBuilder(ColumnLabels2.getViewLabel());
    EditorActions.addSettingsMenu(result);
    return result;
  }

  public static MenuBuilder createGoToMenu() {
    final MenuBuilder result = new MenuBuilder(ColumnLabels2.getGoToLabel());
    EditorActions.addGotoLineMenu(result);
    return result;
  }

  public MenuFactory2(ActionDecorator context,
                      final ActionRegistry actions,
                      Action2 closeAction,
                      AnnotationView ec,
                      IndentSettings indentSettings,
                      ValueSource appContext,
                      Base base)
  {
    this.context = context;
    this.actions = actions;

    TextEditorPanel editor = ec.getEditor();

    // A single FindAction supplies the find, find-next and find-previous entries, so all three
    // come from the same object.
    final FindAction findActions = new FindAction(editor,
                                                    indentSettings,
                                                    appContext);
    // Each action is wrapped by base before registration, so the registry holds the wrapped form
    // and not the raw action.
    registerActionFor(BaseFrame.closeAction, closeAction, base);
    registerActionFor(EditorActions.copyAction, new CopyAction(editor), base);
    registerActionFor(EditorActions.findAction, findActions, base);
    registerActionFor(EditorActions.findNextAction, findActions.getFindNextAction(), base);
    registerActionFor(EditorActions.findPreviousAction, findActions.getFindPreviousAction(), base);
    registerActionFor(EditorActions.gotoLineAction, new GotoLineAction(editor, appContext), base);
    registerActionFor(EditorActions.settingsAction, TextViewSettingsForm.createAction(editor, ec.getSettings(), appContext), base);
  }

  /**
   * Rejects a null action or key, registers the action under the decorator context and returns the
   * action it was given.
   */
  private Action2 registerAction(ActionKey key, Action2 action) {
    Preconditions.checkNotNull(action);
    Preconditions.checkNotNull(key);
    actions.registerWith(key, action, context);
    return action;
  }

  private void registerActionFor(ActionKey key, Action2 action, Base base) {
    registerAction(key, base.wrap(action));
  }
}
