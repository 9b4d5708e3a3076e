/*
 * Defines the shared ActionKey identifiers for the editor's undo, clipboard, search, go-to-line
 * and settings commands. The register methods attach a label, a tooltip and, for most keys,
 * keyboard shortcuts to each key in an ActionRegistry2. The add methods put the same keys into a
 * MenuBuilder. The flag taken by registerFindActions and addSearchMenu decides whether replace is
 * included, and passing the same value to both keeps the registry and the menu in step.
 */
package talvatra;

import java.awt.event.KeyEvent;

public final class EditorActions {
	public static final ActionKey undoAction = ActionKey.create("edit-undo");
	public static final ActionKey redoAction = ActionKey.create("edit-redo");
	public static final ActionKey cutAction = ActionKey.create("edit-cut");
	public static final ActionKey copyAction = ActionKey.create("edit-copy");
	public static final ActionKey pasteAction = ActionKey.create("edit-paste");
	public static final ActionKey gotoLineAction = ActionKey.create("goto-line");
	public static final ActionKey findAction = ActionKey.create("search-find");
	public static final ActionKey findNextAction = ActionKey.create("search-next");
	public static final ActionKey findPreviousAction = ActionKey.create("search-previous");
	public static final ActionKey replaceAction = ActionKey.create("search-replace");
	public static final ActionKey settingsAction = ActionKey.create("view-settings");

	/**
	 * Registers every command defined here. The flag reaches only registerFindActions, so it
	 * controls nothing but the replace command.
	 */
	public static void registerAllActions(ActionRegistry2 actionregistry2, boolean flag) {
		registerEditActions(actionregistry2);
		registerFindActions(actionregistry2, flag);
		registerGotoLineAction(actionregistry2);
		registerSettingsAction(actionregistry2);
	}

	/**
	 * Registers copy alone; registerEditActions calls this first and then adds undo, redo, cut and
	 * paste.
	 */
	public static void registerClipboardActions(ActionRegistry2 actionregistry2) {
		actionregistry2.register(copyAction, UiStrings.copyLabel(), UiStrings.copyTooltip()).setKeyStroke(KeyEvent.VK_C, Keys.MENU_SHORTCUT_MASK);
	}

	public static void registerEditActions(ActionRegistry2 actionregistry2) {
		registerClipboardActions(actionregistry2);
		actionregistry2.register(undoAction, UiStrings.undoLabel(), UiStrings.undoTooltip()).setKeyStroke(KeyEvent.VK_Z, Keys.MENU_SHORTCUT_MASK);
		// Redo uses undo's key with Shift added.
		actionregistry2.register(redoAction, UiStrings.redoLabel(), UiStrings.redoTooltip()).setKeyStroke(KeyEvent.VK_Z, Keys.MENU_SHORTCUT_MASK | KeyEvent.SHIFT_MASK);
		actionregistry2.register(cutAction, UiStrings.cutLabel(), UiStrings.cutTooltip()).setKeyStroke(KeyEvent.VK_X, Keys.MENU_SHORTCUT_MASK);
		actionregistry2.register(pasteAction, UiStrings.pasteLabel(), UiStrings.pasteTooltip()).setKeyStroke(KeyEvent.VK_V, Keys.MENU_SHORTCUT_MASK);
	}

	/**
	 * The settings command gets a label and a description but no shortcut.
	 */
	public static void registerSettingsAction(ActionRegistry2 actionregistry2) {
		actionregistry2.register(settingsAction, SettingsTexts.getLocalizedTitle(), SettingsTexts.getDescription());
	}

	public static void registerGotoLineAction(ActionRegistry2 actionregistry2) {
		// Two shortcuts are set: J with the Meta modifier and G with Ctrl.
		actionregistry2.register(gotoLineAction, UiStrings.goToLineMnemonicLabel(), UiStrings.goToLineTooltip()).setKeyStrokes(KeyEvent.VK_J, KeyEvent.META_MASK, KeyEvent.VK_G, KeyEvent.CTRL_MASK);
	}

	public static void registerFindActions(ActionRegistry2 actionregistry2, boolean flag) {
		actionregistry2.register(findAction, UiStrings.findMnemonicLabel(), UiStrings.findSelectedTooltip()).setKeyStroke(KeyEvent.VK_F, Keys.MENU_SHORTCUT_MASK);
		// setKeyStrokes takes two key and modifier pairs. Find previous reuses both keys with Shift
		// added to each modifier.
		actionregistry2.register(findNextAction, UiStrings.findNextLabel(), UiStrings.findNextTooltip()).setKeyStrokes(KeyEvent.VK_G, Keys.MENU_SHORTCUT_MASK, KeyEvent.VK_F3, 0);
		actionregistry2.register(findPreviousAction, UiStrings.findPreviousLabel(), UiStrings.findPreviousTooltip()).setKeyStrokes(KeyEvent.VK_G,
				Keys.MENU_SHORTCUT_MASK | KeyEvent.SHIFT_MASK, KeyEvent.VK_F3, KeyEvent.SHIFT_MASK);
		// Replace and its shortcut are registered only when flag is true.
		if (flag) {
			actionregistry2.register(replaceAction, UiStrings.replaceMnemonicLabel(), UiStrings.replaceTooltip()).setKeyStroke(KeyEvent.VK_R, Keys.MENU_SHORTCUT_MASK);
		}
	}

	/**
	 * Menu order is undo, redo, a separator, then cut, copy and paste. Copy goes through
	 * addCopyMenu, so both menus add it the same way.
	 */
	public static void addEditMenu(MenuBuilder menubuilder) {
		menubuilder.addAction(undoAction);
		menubuilder.addAction(redoAction);
		menubuilder.addSeparator();
		menubuilder.addAction(cutAction);
		addCopyMenu(menubuilder);
		menubuilder.addAction(pasteAction);
	}

	public static void addCopyMenu(MenuBuilder menubuilder) {
		menubuilder.addAction(copyAction);
	}

	/**
	 * Pass the same flag as to registerFindActions so the replace entry is added only when its key
	 * has been registered.
	 */
	public static void addSearchMenu(MenuBuilder menubuilder, boolean flag) {
		menubuilder.addAction(findAction);
		menubuilder.addAction(findNextAction);
		menubuilder.addAction(findPreviousAction);
		if (flag) {
			menubuilder.addAction(replaceAction);
		}
	}

	public static void addGotoLineMenu(MenuBuilder menubuilder) {
		menubuilder.addAction(gotoLineAction);
	}

	public static void addSettingsMenu(MenuBuilder menubuilder) {
		menubuilder.addAction(settingsAction);
	}
}
