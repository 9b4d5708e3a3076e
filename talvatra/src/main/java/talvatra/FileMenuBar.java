/*
 * Builds the menu bar and key bindings for the file editor/viewer window. Action keys, labels,
 * accelerators and the menu layout live in static fields, built once in the static initializer and
 * shared by every instance. Each instance only binds those keys to the concrete actions of its own
 * document and window. createMenuBar renders the shared layout against that instance's bindings,
 * and createComponent hands the same shared registry and layout to the accelerator context.
 */
package talvatra;

import java.awt.event.KeyEvent;
import java.util.Map;

import javax.swing.JMenuBar;

final class FileMenuBar extends CustomizeAcceleratorsAction {
    private static final ActionKey saveItem = ActionKey.of("file-save");
    private static final ActionKey saveAsItem = ActionKey.of("file-save-as");
    private static final ActionSetRegistry menuState = new ActionSetRegistry();
    private static final ActionRegistry2 actions = new ActionRegistry2();
    private static final MenuTraversal menuBar;

    static {
        register(actions);

        // Save takes the shortcut modifier with S, and Save As adds Shift to the same key, so the
        // two differ only by Shift.
        actions.register(saveItem, MenuLabels.getSaveLabel(), MenuLabels.getSaveTooltip()).setAccelerator(KeyEvent.VK_S, Keys.SHORTCUT);
        actions.register(saveAsItem, MenuLabels.getSaveAsLabel(), MenuLabels.getSaveAsTooltip()).setAccelerator(KeyEvent.VK_S, Keys.SHORTCUT | KeyEvent.SHIFT_MASK);

        // Editor and common actions go into the same registry after Save and Save As, so the menus
        // built below can refer to their keys.
        EditorActions.registerAllActions(actions, true);
        CommonActions.register(actions);

        // Built last, once every key the menus list has been registered.
        menuBar = buildMenuBar();
    }

    public static ActionRegistry2 getActionRegistry() {
        return actions;
    }

    public static Map getActionMap() {
        return actions.getKeyStrokeMap();
    }

    public FileMenuBar(Alignment alignment, DocumentController document, AcceleratorSettings acceleratorSettings, SuspendableState suspendableState) {
        super(actions, menuState, acceleratorSettings.getFileEditorAccelerators(), suspendableState, alignment);

        TextEditorPanel diffPanel = document.getDiffPanel();

        super.addAction(saveItem, document.getSaveAction());
        super.addAction(saveAsItem, document.getSaveAsAction());

        super.addAction(CommonActions.CLOSE, alignment.getCloseAction());

        super.addAction(EditorActions.undoAction, document.getDiffModel().getUndo());
        super.addAction(EditorActions.redoAction, document.getDiffModel().getRedo());

        super.addAction(EditorActions.cutAction, new CutAction(diffPanel));
        super.addAction(EditorActions.copyAction, new CopyAction(diffPanel));
        super.addAction(EditorActions.pasteAction, new PasteAction(diffPanel));

        super.addAction(EditorActions.settingsAction, document.getNavigateAction());

        // One FindAction from the document serves find, and its own next and previous actions fill
        // find-next and find-previous.
        FindAction findAction = document.getPrevAction();

        super.addAction(EditorActions.findAction, findAction);

        super.addAction(EditorActions.findNextAction, findAction.getNextAction());
        super.addAction(EditorActions.findPreviousAction, findAction.getPreviousAction());
        super.addAction(EditorActions.replaceAction, document.getNextAction());

        super.addAction(EditorActions.gotoLineAction, document.getUndoAction());
    }

    @Override
    protected AcceleratorContext createComponent(KeyStrokeMap keyStrokeMap) {
        // Every instance's context gets the shared static menu layout and registry, plus the
        // accelerator map passed in.
        return new AcceleratorContext(keyStrokeMap, menuBar, actions, actions.getKeyStrokeMap());
    }

    public JMenuBar createMenuBar(Alignment alignment) {
        // The shared layout is rendered with this instance's bound actions, so each window's menu
        // triggers its own document.
        return menuBar.build(this.getActions(), alignment.getMenuContext());
    }

    private static MenuTraversal buildMenuBar() {
        MenuTraversal menuBar = new MenuTraversal("File Editor/Viewer");

        menuBar.addMenu(createFileMenu());
        menuBar.addMenu(createEditMenu());
        menuBar.addMenu(createViewMenu());
        menuBar.addMenu(createToolsMenu());
        menuBar.addMenu(createWindowMenu());

        menuBar.finish();
        return menuBar;
    }

    private static MenuBuilder createFileMenu() {
        MenuBuilder builder = new MenuBuilder(MenuLabels.getFileLabel());

        builder.add(saveItem);
        builder.add(saveAsItem);
        builder.addSeparator();
        builder.add(CommonActions.CLOSE);

        return builder;
    }

    private static MenuBuilder createEditMenu() {
        MenuBuilder builder = new MenuBuilder(MenuLabels.getEditLabel());

        EditorActions.addEditMenu(builder);
        
        builder.addSeparator();
        // Search items follow the edit items after a separator, and initMenu then runs on the
        // finished Edit menu.
        EditorActions.addSearchMenu(builder, true);
        
        initMenu(builder);

        return builder;
    }

    private static MenuBuilder createViewMenu() {
        MenuBuilder builder = new MenuBuilder(MenuLabels.getViewLabel());

        EditorActions.addSettingsMenu(builder);

        return builder;
    }

    private static MenuBuilder createToolsMenu() {
        MenuBuilder builder = new MenuBuilder(MenuLabels.getGoToLabel());

        EditorActions.addGotoLineMenu(builder);

        return builder;
    }

    private static MenuBuilder createWindowMenu() {
        MenuBuilder builder = new MenuBuilder(MenuLabels2.getWindow());

        // The Window menu holds one entry, keyed by the plain string "window" rather than an
        // ActionKey.
        builder.add("window");

        return builder;
    }
}
