/*
 * Builds the project window's action registry and its menu bar together. Each private menu method
 * registers its actions through item, which stores the name, description, optional icon and
 * keystroke in the inherited registry and appends the key to a MenuBuilder. The constructor calls
 * every menu method once and keeps the menus in bar order. As a result, the actions exist before
 * buildMenuBar, the popup and toolbar target sets or the key map are asked for. Plug-ins reach the
 * same registry through the public register and reach the bar through their action providers.
 */
package talvatra;

import com.miratra.openapi.talvatra.action.IActionProvider;

import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.Iterator;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * The actions of the project window: their names, descriptions, icons and default shortcuts (as a
 * registry it decorates and names them), and its menu bar, to which the plug-ins' action
 * providers add their entries. Every action registered here may stand in the popups; those with
 * an icon may stand on the toolbar.
 */
public final class MainMenuBuilder extends ActionRegistry2 implements KeyBindingRegistrar {
  /**
   * Source of the plug-in action providers that buildMenuBar consults.
   */
  private final TalvaTraServicesImpl services;
  /**
   * Filled once in the constructor; its order is the order of the menus on the bar.
   */
  private final MenuBuilder[] menus;

  public MainMenuBuilder(TalvaTraServicesImpl services) {
    this.services = Preconditions.checkNotNull(services);
    // Keys bound by the window but shown in no menu of the bar.
    register(MenuActions.projectImport, "Import into Repository...", "Import a local directory into a repository.");
    register(MenuActions.queryRevisionInfo, "Revision Info", "Show the revision of the selected item.");
    // This registry is passed to TransactionLayouts before any menu method runs, ahead of the
    // window menu's layout entries.
    TransactionLayouts.addLayoutOptions(this);
    // Each menu method registers its actions as it builds its menu, so this line fills most of the
    // registry. The array order is the bar order, from Project first to Help last.
    menus = new MenuBuilder[] {projectMenu(), editMenu(), viewMenu(), modifyMenu(), queryMenu(), locksMenu(),
        propertiesMenu(), tagMenu(), repositoryMenu(), toolsMenu(), windowMenu(), changeSetMenu(), helpMenu()};
  }

  /**
   * The menu bar of the project window, in the order of the menus of the jobs, after every plug-in
   * action provider has changed it. Built once per project: the bar holds this builder's menus.
   */
  public MenuTraversal buildMenuBar() {
    final MenuTraversal bar = new MenuTraversal("Project Window");
    for (int i = 0; i < menus.length; i++) {
      // The program's own menus go on first, so a provider sees all of them and can change any of
      // them.
      bar.addMenu(menus[i]);
    }
    for (Iterator it = services.getProjectActionProviders().iterator(); it.hasNext();) {
      ((IActionProvider) it.next()).modifyMenuBar(new MenuContainerImpl(bar, this));
    }
    // finish runs only after every provider has had its turn.
    bar.finish();
    return bar;
  }

  /**
   * An entry added by a plug-in, registered like the program's own. The icon name gives the icon
   * when the program has an image of that name; otherwise the text is shown as the description.
   */
  public void register(ActionKey key, KeyStroke keyStroke, String label, String iconName, boolean defaultComponent, boolean displayedOnMenu) {
    // The icon is looked up as a classpath resource under /images/, relative to Icons; a null name
    // skips the lookup.
    final URL url = iconName != null ? Icons.class.getResource("/images/" + iconName) : null;
    // Description choice: a null iconName gives the label. An iconName of x.png with no such
    // resource gives x.png. When the resource exists, the label is used and the icon is attached
    // below. The keystroke is set in every case.
    final Entry entry = register(key, label, url == null && iconName != null ? iconName : label).withKeyStroke(keyStroke);
    if (url != null) {
      entry.withIcon(new ImageIcon(url));
    }
  }

  /**
   * The directory, change-set and file popups are given the same set: getDefaultActions with
   * false, which is also what toolBarTargets passes when not asked for icons alone.
   */
  public Set directoryTargets() {
    return getDefaultActions(false);
  }

  public Set changesetTargets() {
    return getDefaultActions(false);
  }

  public Set fileTargets() {
    return getDefaultActions(false);
  }

  public Set toolBarTargets(boolean iconsOnly) {
    return getDefaultActions(iconsOnly);
  }

  /**
   * Includes the keystrokes the menus set (F5, F1, and Shortcut with U, K, D and L) and any
   * keystrokes plug-ins gave through register.
   */
  public java.util.Map getMainFrameKeyMap() {
    return getKeyStrokeMap();
  }

  // Menus ========================================================================================

  private MenuBuilder projectMenu() {
    // Project, Edit, View, Query, Locks, Properties and Window take their titles from MenuLabels2;
    // the other menus use fixed English titles.
    final MenuBuilder m = new MenuBuilder(MenuLabels2.getProject());
    item(m, MenuActions.projectOpen, "Open or Manage Projects...", "Open a project, or manage the projects.");
    item(m, MenuActions.projectCheckout, "Check Out...", "Check out a working copy from a repository.", Icons.getCheckoutAsIcon());
    item(m, MenuActions.projectOpenWorkingCopy, "Open Working Copy...", "Open a local working copy as a project.");
    item(m, MenuActions.projectClose, "Close", "Close this project window.");
    m.addSeparator();
    item(m, MenuActions.projectManager, "Project Manager...", "Manage the projects.");
    item(m, MenuActions.projectSettings, "Settings...", "Change the settings of this project.");
    item(m, MenuActions.projectDefaults, "Default Settings...", "Change the settings new projects start with.");
    m.addSeparator();
    item(m, MenuActions.projectEditWorkingCopy, "Edit Working Copy...", "Change the root of this project's working copy.");
    item(m, MenuActions.projectRemoveWorkingCopy, "Remove Working Copy", "Remove the working copy from this project.");
    item(m, MenuActions.projectCreateModule, "Create Module...", "Create a module in the repository from the selected directory.");
    m.addSeparator();
    // Exit is keyed by ProjectActions rather than MenuActions, and its name comes from
    // MenuLabels2.
    item(m, ProjectActions.exitAction, MenuLabels2.getExit(), "Exit the program.");
    return m;
  }

  private MenuBuilder editMenu() {
    final MenuBuilder m = new MenuBuilder(MenuLabels2.getEdit());
    item(m, MenuActions.editCopyName, "Copy Name", "Copy the names of the selected items.");
    item(m, MenuActions.editCopyPath, "Copy Path", "Copy the paths of the selected items.");
    item(m, MenuActions.editCopyRelativePath, "Copy Relative Path", "Copy the paths relative to the project root.");
    item(m, MenuActions.editCopyUrl, "Copy URL", "Copy the repository URLs of the selected items.");
    item(m, MenuActions.editCopyMessage, "Copy Message", "Copy the commit message of the selected revision.");
    m.addSeparator();
    item(m, MenuActions.editSelectCommittable, "Select Committable", "Select the files that can be committed.");
    item(m, MenuActions.editSelectDirectory, "Select Directory", "Select the directory of the selected file.");
    item(m, MenuActions.editSelectInFileTable, "Select in File Table", "Select the item in the file table.");
    item(m, MenuActions.open, "Open", "Open the selected files.");
    item(m, MenuActions.editRevealInFinder, "Reveal in Finder", "Show the selected item in the Finder.");
    m.addSeparator();
    item(m, MenuActions.editFilter, "Filter...", "Filter the file table by name.");
    // Stop is given an icon, so it is among the entries that can go on the toolbar.
    item(m, MenuActions.editStop, "Stop", "Stop the running command.", Icons.getStopIcon());
    m.addSeparator();
    item(m, MenuActions.editCustomize, "Customize...", "Customize the menus, toolbar and accelerators.");
    item(m, MenuActions.editPreferences, "Preferences...", "Change the preferences.");
    return m;
  }

  private MenuBuilder viewMenu() {
    final MenuBuilder m = new MenuBuilder(MenuLabels2.getView());
    item(m, MenuActions.viewUnversioned, "Unversioned Files", "Show unversioned files.");
    item(m, MenuActions.viewUnchanged, "Unchanged Files", "Show unchanged files.");
    item(m, MenuActions.viewIgnored, "Ignored Files", "Show ignored files.");
    item(m, MenuActions.viewRemoteChanged, "Remote Changed Files", "Show files changed in the repository.");
    item(m, MenuActions.viewAssignedToChangeset, "Files Assigned to Change Sets", "Show files assigned to a change set.");
    item(m, MenuActions.viewRecursive, "Recursive", "Show the files of all subdirectories.", Icons.getSmallViewRecursiveIcon());
    m.addSeparator();
    item(m, MenuActions.viewTableColumns, "Table Columns...", "Choose the columns of the file table.");
    // A modifier of 0 makes F5 a bare keystroke; the items below that use the shortcut key pass
    // Keys.SHORTCUT instead.
    item(m, MenuActions.viewRefresh, "Refresh", "Refresh the state of the working copy.", Icons.getRefreshIcon(), KeyEvent.VK_F5, 0);
    return m;
  }

  private MenuBuilder modifyMenu() {
    final MenuBuilder m = new MenuBuilder("Modify");
    // Update and Refresh both use the icon from getRefreshIcon, but each keeps its own action key.
    item(m, MenuActions.modifyUpdate, "Update...", "Update the selected items from the repository.", Icons.getRefreshIcon(), KeyEvent.VK_U, Keys.SHORTCUT);
    item(m, MenuActions.modifyUpdateMore, "Update More...", "Update the selected directory with a depth.");
    item(m, MenuActions.modifyUpdateExclude, "Exclude from Update", "Exclude the selected directory from updates.");
    item(m, MenuActions.modifyCommit, "Commit...", "Commit the selected items.", Icons.getCommitIcon(), KeyEvent.VK_K, Keys.SHORTCUT);
    m.addSeparator();
    item(m, MenuActions.modifyAdd, "Add", "Put the selected files under version control.", Icons.getCreateDirectoryIcon());
    // Remove, Delete and Revert all show the icon from getRevertIcon.
    item(m, MenuActions.modifyRemove, "Remove", "Remove the selected items from version control.", Icons.getRevertIcon());
    item(m, MenuActions.modifyIgnore, "Ignore...", "Ignore the selected unversioned items.");
    item(m, MenuActions.modifyDelete, "Delete...", "Delete the selected items.", Icons.getRevertIcon());
    item(m, MenuActions.modifyRevert, "Revert...", "Revert the local changes of the selected items.", Icons.getRevertIcon());
    item(m, MenuActions.modifyResolve, "Resolve...", "Mark the conflicts of the selected items as resolved.");
    m.addSeparator();
    item(m, MenuActions.modifyRename, "Rename...", "Rename the selected item.");
    item(m, MenuActions.modifyMove, "Move...", "Move the selected items.", Icons.getMoveIcon());
    item(m, MenuActions.modifySmartMove, "Smart Move...", "Move or rename the selected items, keeping their history.");
    item(m, MenuActions.modifyCopy, "Copy...", "Copy the selected items.", Icons.getCopyIcon());
    item(m, MenuActions.modifyCopyWcUrl, "Copy Working Copy to URL...", "Copy the working copy to a repository URL.");
    item(m, MenuActions.modifyCopyUrlWc, "Copy URL to Working Copy...", "Copy a repository URL into the working copy.");
    item(m, MenuActions.modifyCopyUrlUrl, "Copy URL to URL...", "Copy within the repository.");
    item(m, MenuActions.modifyCreateDirectory, "Create Directory...", "Create a versioned directory.", Icons.getSmallCreateDirectoryIcon());
    m.addSeparator();
    item(m, MenuActions.modifyCleanup, "Cleanup", "Clean up the working copy.");
    item(m, MenuActions.modifyRelocate, "Relocate...", "Point the working copy at another repository location.");
    item(m, MenuActions.modifySwitch, "Switch...", "Switch the working copy to another URL.", Icons.getSwitchIcon());
    m.addSeparator();
    item(m, MenuActions.modifyMerge, "Merge...", "Merge revisions into the working copy.", Icons.getMergeIcon());
    item(m, MenuActions.modifyMergeTwoSources, "Merge from 2 Sources...", "Merge the differences of two sources.");
    item(m, MenuActions.modifyMergeReintegrate, "Reintegrate Merge...", "Merge a branch back into its source.");
    item(m, MenuActions.modifyPatchApply, "Apply Patch...", "Apply a patch file to the working copy.");
    m.addSeparator();
    item(m, MenuActions.modifyMarkReplaced, "Mark Replaced", "Mark the selected items as replaced.");
    item(m, MenuActions.modifyRepair, "Repair...", "Repair moved or removed items.", Icons.getWarningIcon());
    return m;
  }

  private MenuBuilder queryMenu() {
    final MenuBuilder m = new MenuBuilder(MenuLabels2.getQuery());
    // Show Changes and Log take Shortcut+D and Shortcut+L, alongside Update's Shortcut+U and
    // Commit's Shortcut+K. Changing one of these letters means checking it against the other
    // three.
    item(m, MenuActions.queryShowChanges, "Show Changes", "Show the local changes of the selected file.", Icons.getCompareIcon(), KeyEvent.VK_D, Keys.SHORTCUT);
    item(m, MenuActions.queryLog, "Log...", "Show the log of the selected items.", Icons.getLogIcon(), KeyEvent.VK_L, Keys.SHORTCUT);
    item(m, MenuActions.queryRevisionGraph, "Revision Graph...", "Show the revision graph.", Icons.getRevisionGraphIcon());
    item(m, MenuActions.queryAnnotate, "Annotate...", "Show who changed each line.", Icons.getAnnotateIcon());
    m.addSeparator();
    item(m, MenuActions.queryCompareWithHead, "Compare with HEAD", "Compare the file with its HEAD revision.");
    item(m, MenuActions.queryCompareWithPrevious, "Compare with Previous", "Compare the file with its previous revision.");
    item(m, MenuActions.queryCompareWithRevision, "Compare with Revision...", "Compare the file with a revision.");
    item(m, MenuActions.queryCompare2Files, "Compare 2 Files", "Compare the two selected files.");
    item(m, MenuActions.queryCompareTwoUrls, "Compare 2 URLs...", "Compare two repository URLs.");
    item(m, MenuActions.queryDiffLocal, "Diff Local...", "Show the local changes as a unified diff.");
    item(m, MenuActions.queryDiffUrls, "Diff URLs...", "Show the differences of two URLs as a unified diff.");
    m.addSeparator();
    item(m, MenuActions.queryRemoteStateRefresh, "Refresh Remote State", "Refresh the remote state of the selected items.");
    item(m, MenuActions.queryRemoteStateClear, "Clear Remote State", "Clear the remote state.");
    return m;
  }

  private MenuBuilder locksMenu() {
    final MenuBuilder m = new MenuBuilder(MenuLabels2.getLocks());
    // Lock and Unlock share the locked-badge icon.
    item(m, MenuActions.locksLock, "Lock...", "Lock the selected files.", Icons.getBadgeWcLockedIcon());
    item(m, MenuActions.locksUnlock, "Unlock...", "Unlock the selected files.", Icons.getBadgeWcLockedIcon());
    item(m, MenuActions.locksChangeNeedsLock, "Change Needs Lock...", "Set or remove the needs-lock property.");
    m.addSeparator();
    item(m, MenuActions.locksInfo, "Lock Info...", "Show the lock of the selected file.");
    item(m, MenuActions.locksRefresh, "Refresh Locks", "Refresh the lock state.");
    return m;
  }

  private MenuBuilder propertiesMenu() {
    final MenuBuilder m = new MenuBuilder(MenuLabels2.getProperties());
    item(m, MenuActions.propertiesEdit, "Edit Properties...", "Edit the properties of the selected item.");
    item(m, MenuActions.propertiesSet, "Set Property...", "Set a property on the selected items.");
    m.addSeparator();
    item(m, MenuActions.propertiesExternalsEdit, "Edit Externals...", "Edit the svn:externals property.");
    item(m, MenuActions.propertiesIgnoreEdit, "Edit Ignore Patterns...", "Edit the svn:ignore property.");
    item(m, MenuActions.propertiesBugtraqEdit, "Edit Bugtraq Properties...", "Edit the issue tracker properties.");
    item(m, MenuActions.propertiesMergeinfoEdit, "Edit Merge Info...", "Edit the svn:mergeinfo property.");
    m.addSeparator();
    item(m, MenuActions.propertiesChangeMimeType, "MIME Type...", "Change the svn:mime-type property.");
    item(m, MenuActions.propertiesEolStyle, "EOL Style...", "Change the svn:eol-style property.");
    item(m, MenuActions.propertiesExecutableProperty, "Executable...", "Set or remove the svn:executable property.");
    item(m, MenuActions.propertiesKeywordSubstitution, "Keyword Substitution...", "Change the svn:keywords property.");
    return m;
  }

  private MenuBuilder tagMenu() {
    final MenuBuilder m = new MenuBuilder("Tag+Branch");
    item(m, MenuActions.tagAddTag, "Add Tag...", "Create a tag of the working copy.");
    item(m, MenuActions.tagAddBranch, "Add Branch...", "Create a branch of the working copy.");
    item(m, MenuActions.tagBrowser, "Tag Browser...", "Browse the tags and branches.");
    m.addSeparator();
    item(m, MenuActions.tagLayoutConfigure, "Configure Tag/Branch Layout...", "Configure where tags and branches are kept.");
    return m;
  }

  private MenuBuilder repositoryMenu() {
    final MenuBuilder m = new MenuBuilder("Repository");
    item(m, MenuActions.repositoryBrowse, "Open in Repository Browser", "Browse the repository of the selected item.", Icons.getRepositoryRootIcon());
    item(m, MenuActions.repositoryProfiles, "Manage Profiles...", "Manage the repository profiles.");
    item(m, MenuActions.repositorySetup, "Setup Repository...", "Create a local repository.");
    m.addSeparator();
    item(m, MenuActions.repositoryChangeMasterPassword, "Change Master Password...", "Change the master password of the password store.");
    item(m, MenuActions.repositoryManageLogCaches, "Manage Log Caches...", "Manage the log caches.");
    return m;
  }

  private MenuBuilder toolsMenu() {
    final MenuBuilder m = new MenuBuilder("Tools");
    item(m, MenuActions.toolsConflictSolver, "Conflict Solver...", "Solve the conflicts of the selected file.", Icons.getThreeWayMergeIcon());
    item(m, MenuActions.toolsExportBackup, "Export Backup...", "Export the changed files into an archive.");
    item(m, MenuActions.toolsUrlCanonicalization, "URL Canonicalization...", "Rewrite the URLs of externals.");
    return m;
  }

  private MenuBuilder windowMenu() {
    final MenuBuilder m = new MenuBuilder(MenuLabels2.getWindow());
    // Both submenus are built and filled before they are attached to m. They are attached before
    // Clear Output is added, so they head the Window menu.
    final MenuBuilder transactions = new MenuBuilder("Transactions");
    item(transactions, MenuActions.windowTransactionRefresh, "Refresh", "Refresh the transactions.", Icons.getSmallRefreshIcon());
    item(transactions, MenuActions.windowTransactionMarkAsKnown, "Mark as Known", "Mark the selected transactions as known.", Icons.getTransactionMarkAsReadIcon());
    item(transactions, MenuActions.windowTransactionMarkAllAsKnown, "Mark All as Known", "Mark every transaction as known.", Icons.getTransactionMarkAsReadIcon());
    item(transactions, MenuActions.windowTransactionMerge, "Merge...", "Merge the selected revision into the working copy.");
    item(transactions, MenuActions.windowTransactionRollback, "Rollback...", "Undo the selected revision in the working copy.");
    item(transactions, MenuActions.windowTransactionSetCommitMessage, "Set Commit Message...", "Change the commit message of the selected revision.");
    item(transactions, MenuActions.windowTransactionAnnotate, "Annotate...", "Annotate the selected file.");
    item(transactions, MenuActions.windowTransactionCopyPath, "Copy Path", "Copy the selected path.");
    transactions.addSeparator();
    item(transactions, MenuActions.windowTransactionConfigureWatchedUrls, "Configure Watched URLs...", "Choose the URLs whose transactions are shown.");
    // The panel's Layout button opens its menu below the button; the menu lists the layouts themselves.
    register(MenuActions.windowTransactionLayoutPopup, "Layout", "Choose how the transactions are laid out.").withIcon(Icons.getTransactionDefaultIcon());
    // Unlike the Layout popup entry registered just above, which goes into no menu, this Layout
    // submenu is placed in the Transactions menu, and TransactionLayouts supplies its items.
    final MenuBuilder layouts = new MenuBuilder("Layout");
    TransactionLayouts.addLayoutsTo(layouts);
    transactions.addSubmenu(layouts);
    // These items follow the Layout submenu because addSubmenu was called before them.
    item(transactions, MenuActions.windowTransactionViewBranchesTags, "Branches and Tags", "Show the transactions of branches and tags.", Icons.getTransactionNewIcon());
    item(transactions, MenuActions.windowTransactionViewAdditionalLocations, "Additional Locations", "Show the transactions of additional locations.");
    item(transactions, MenuActions.windowTransactionViewSettings, "Settings...", "Change the settings of the transactions view.");
    final MenuBuilder changes = new MenuBuilder("Changes");
    // Transactions and Changes each have a Refresh and a Settings item under their own keys, so
    // equal names need not mean equal actions.
    item(changes, MenuActions.windowChangesNext, "Next Change", "Go to the next change.", Icons.getNextIcon());
    item(changes, MenuActions.windowChangesPrevious, "Previous Change", "Go to the previous change.", Icons.getPreviousIcon());
    item(changes, MenuActions.windowChangesRefresh, "Refresh", "Refresh the changes.", Icons.getSmallRefreshIcon());
    item(changes, MenuActions.windowChangesIgnoreCaseChanges, "Ignore Case Changes", "Ignore changes of letter case.");
    item(changes, MenuActions.windowChangesIgnoreWhitespaces, "Ignore Whitespace", "Ignore changes of whitespace.");
    item(changes, MenuActions.windowChangesSettings, "Settings...", "Change the settings of the changes view.");
    m.addSubmenu(transactions);
    m.addSubmenu(changes);
    item(m, MenuActions.windowOutputClear, "Clear Output", "Clear the output.", Icons.getClearOutputIcon());
    m.addSeparator();
    item(m, MenuActions.windowDirectoriesActivate, "Directories", "Go to the directories.");
    item(m, MenuActions.windowFilesActivate, "Files", "Go to the files.");
    item(m, MenuActions.windowChangesActivate, "Changes", "Go to the changes.");
    item(m, MenuActions.windowOutputActivate, "Output", "Go to the output.");
    item(m, MenuActions.windowTransactionActivate, "Transactions", "Go to the transactions.");
    m.addSeparator();
    // The Main perspective's icon comes from LayoutIcons rather than Icons.
    item(m, MenuActions.windowPerspectiveSetMain, "Main Perspective", "Lay the window out for working.", LayoutIcons.all());
    item(m, MenuActions.windowPerspectiveSetReview, "Review Perspective", "Lay the window out for reviewing changes.", Icons.getCompareIcon());
    item(m, MenuActions.windowPerspectiveReset, "Reset Perspective", "Restore the perspective's default layout.");
    m.addSeparator();
    // The new-window actions are keyed by ProjectActions. Only the project window's name and
    // description come from MenuLabels2.
    item(m, ProjectActions.newProjectWindowAction, MenuLabels2.getNewProjectWindow(), MenuLabels2.getNewProjectWindowDescription());
    item(m, ProjectActions.newRepositoryBrowserAction, "New Repository Browser", "Open a repository browser.");
    item(m, ProjectActions.showTransactionsAction, "Transactions Window", "Show the transactions window.");
    // The section is added after every item, so it comes last in the Window menu.
    m.addSection(MenuBuilder.WINDOW_SECTION);
    return m;
  }

  private MenuBuilder changeSetMenu() {
    final MenuBuilder m = new MenuBuilder("Change Set");
    item(m, MenuActions.changesetMoveToOther, "Move to Change Set...", "Move the selected files to another change set.", Icons.getChangesetsIcon());
    item(m, MenuActions.changesetDelete, "Delete", "Delete the change set.");
    item(m, MenuActions.changesetMoveUp, "Move Up", "Move the change set up.");
    item(m, MenuActions.changesetMoveDown, "Move Down", "Move the change set down.");
    item(m, MenuActions.changesetProperties, "Properties...", "Change the name and comment of the change set.");
    return m;
  }

  private MenuBuilder helpMenu() {
    final MenuBuilder m = new MenuBuilder("Help");
    // A null icon with F1 and modifier 0 gives Help Contents a keystroke but no icon.
    item(m, MenuActions.helpContent, "Help Contents", "Show the help.", null, KeyEvent.VK_F1, 0);
    item(m, MenuActions.helpDebugLogEnable, "Debug Log", "Write a debug log.");
    item(m, MenuActions.helpDowngradeWc, "Downgrade Working Copy...", "Convert the working copy to an older format.");
    item(m, MenuActions.helpObfuscateLogCache, "Obfuscate Log Cache...", "Write an obfuscated copy of a log cache.");
    m.addSeparator();
    item(m, MenuActions.helpCheckForUpdate, "Check for Update...", "Check whether a new version is available.");
    item(m, MenuActions.helpRegister, "Register...", "Enter a licence.", Icons.getPurchaseIcon());
    item(m, MenuActions.helpUnregister, "Unregister...", "Remove the licence.");
    m.addSeparator();
    item(m, MenuActions.helpAbout, "About", "Show the version and licence.");
    return m;
  }

  private void item(MenuBuilder menu, ActionKey key, String name, String description) {
    // Every item passes through the five-argument form, so the action is registered before its key
    // is added to the menu.
    item(menu, key, name, description, null);
  }

  private void item(MenuBuilder menu, ActionKey key, String name, String description, Icon icon) {
    // The Entry returned by the inherited register is where the icon and keystroke are attached.
    final Entry entry = register(key, name, description);
    if (icon != null) {
      entry.withIcon(icon);
    }
    // The menu is given the key, not the entry.
    menu.addItem(key);
  }

  private void item(MenuBuilder menu, ActionKey key, String name, String description, Icon icon, int keyCode, int modifiers) {
    item(menu, key, name, description, icon);
    // item runs first, so the entry already exists when getEntry looks it up to attach the
    // keystroke.
    getEntry(key).withKeyStroke(keyCode, modifiers);
  }
}
