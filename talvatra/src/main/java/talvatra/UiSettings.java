/*
 * Holds the user's popup menus and toolbar layout and loads and saves them in uiSettings.xml.
 * Loading goes through a type registry whose UiSettingsFactory builds the instance with
 * pendingLoad true, so the first readFrom compares the stored version flag with initialVersion and
 * skips the stored menus when they differ. Each stored menu is validated against the commands that
 * MainMenuBuilder allows, and a rejected or missing menu becomes null, which its getter replaces
 * with the MenuFactory default on next access. When the file is missing or malformed, a fresh
 * instance without pending load is returned.
 */
package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Set;

public final class UiSettings implements Persistable {

  private static final File settingsFile = TempFiles.resolve("uiSettings.xml");
  private static final Logger2 log = LoggerFactory2.getLogger("talvatra.settings");

  private final MainMenuBuilder settingsSource;
  private final boolean initialVersion;
  /**
   * Set only for instances built by the loading registry, and cleared by the first readFrom.
   */
  private boolean pendingLoad;
  private MenuBuilder directoryPopupMenu;
  private MenuBuilder changeSetPopupMenu;
  private MenuBuilder filePopupMenu;
  private ToolBarStructure toolBar;

  // Constructor ===================================================================================

  public static UiSettings load(Set errorSinks, final boolean showAllCommands, final MainMenuBuilder globalActions) {
    try {
      final File input = settingsFile;
      return (UiSettings) XmlPersistence
          .read(XmlPersistence.openStream(input), createStore(showAllCommands, true, globalActions), XmlOptions.defaults());
    } catch (final KeywordFormatException e) {
      ErrorHandler.handleFileError(e, settingsFile, log, errorSinks);
    } catch (final XmlElementException e) {
      ErrorHandler.handleFileError(e, settingsFile, log, errorSinks);
    } catch (final FileNotFoundException e) {
      ErrorHandler.warnMissingFile(e, settingsFile, log);
    }
    // Reached only after a caught exception; the fallback keeps showAllCommands as its version
    // flag, like a loaded instance.
    return new UiSettings(showAllCommands, false, globalActions);
  }

  public static UiSettings create(final MainMenuBuilder globalActions) {
    return new UiSettings(false, false, globalActions);
  }

  /**
   * A codec whose factory builds instances with version false and no pending load.
   */
  public static TypeCodec createDefault(final MainMenuBuilder globalActions) {
    return createStore(false, false, globalActions);
  }

  UiSettings(boolean initialVersion, boolean pendingLoad, MainMenuBuilder settingsSource) {
    this.initialVersion = initialVersion;
    this.pendingLoad = pendingLoad;
    this.settingsSource = settingsSource;
  }

  // Accessing =====================================================================================

  public MenuBuilder getDirectoryPopupMenu() {
    if (directoryPopupMenu == null) {
      directoryPopupMenu = MenuFactory.createDirectoryMenu();
    }
    return directoryPopupMenu;
  }

  public MenuBuilder getChangeSetPopupMenu() {
    if (changeSetPopupMenu == null) {
      changeSetPopupMenu = MenuFactory.createChangeSetMenu();
    }
    return changeSetPopupMenu;
  }

  public MenuBuilder getFilePopupMenu() {
    if (filePopupMenu == null) {
      filePopupMenu = MenuFactory.createFileMenu();
    }
    return filePopupMenu;
  }

  public ToolBarStructure getToolBar() {
    if (toolBar == null) {
      toolBar = MenuFactory.createToolbarLayout();
    }
    return toolBar;
  }

  // Business Methods ==============================================================================

  public void saveUiSettings() throws IOException {
    try {
      // The registry used for saving is built with version false, no pending load and a null
      // MainMenuBuilder.
      XmlDocument<UiSettings> document = XmlPersistence.serialize(this, "UiSettings", createStore(false, false, null));
      XmlPersistence.write(document, settingsFile, "UTF-8");
    } catch (final KeywordFormatException e) {
      Preconditions.rethrow(e);
    }
  }

  // Utility Methods ===============================================================================

  private static TypeCodec createStore(final boolean version, final boolean load, MainMenuBuilder log) {
    final DefaultTypeRegistry store = new DefaultTypeRegistry();
    // Registered under the type name UiPreferences for this class; menu and toolbar types are
    // registered too so that nested entries can be read and written.
    store.registerWithClass("UiPreferences", UiSettings.class, new UiSettingsFactory(version, load, log));
    MenuBuilder.registerTypes(store);
    ToolBarStructure.registerTypes(store);
    return store;
  }

  private static MenuBuilder loadMenu(final String key, Set allowedCommands, final StateReader ec) {
    final MenuBuilder menuLayout = (MenuBuilder) ec.read(key, null);
    // A non-null result from validate discards the stored menu, as does a missing key.
    return menuLayout != null && menuLayout.validate(allowedCommands) == null ? menuLayout : null;
  }

  public void writeTo(StateWriter sink) {
    // Writes through the getters, so any menu still null is first created from MenuFactory and
    // then stored.
    sink.writeObject("directoryPopupMenu", getDirectoryPopupMenu());
    sink.writeObject("changeSetPopupMenu", getChangeSetPopupMenu());
    sink.writeObject("filePopupMenu", getFilePopupMenu());
    // The toolbar key is "toolBar2", matching readFrom.
    sink.writeObject("toolBar2", getToolBar());
    sink.writeBoolean("version", initialVersion);
  }

  public void readFrom(StateReader ec) throws KeywordFormatException {
    if (pendingLoad) {
      // The version check runs only on the first readFrom after creation; pendingLoad is cleared
      // before the comparison so later reads load without it. Example: with initialVersion false,
      // a stored true skips loading, a stored false loads, and a missing key defaults to true and
      // also skips.
      pendingLoad = false;
      final boolean anotherVersion = ec.readBoolean("version", !initialVersion);
      if (initialVersion != anotherVersion) {
        return;
      }
    }

    directoryPopupMenu = loadMenu("directoryPopupMenu", settingsSource.directoryTargets(), ec);
    changeSetPopupMenu = loadMenu("changeSetPopupMenu", settingsSource.changesetTargets(), ec);
    filePopupMenu = loadMenu("filePopupMenu", settingsSource.fileTargets(), ec);
    // The toolbar is read through ToolBarStructure.readStructure with the targets for true rather
    // than through loadMenu.
    toolBar = ToolBarStructure.readStructure("toolBar2", settingsSource.toolBarTargets(true), ec);
  }
}
