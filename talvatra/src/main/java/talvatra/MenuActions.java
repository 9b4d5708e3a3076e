/*
 * Gathers the menu's action keys as public static final ActionKey fields, each built by
 * ActionKey.of during class initialization, in declaration order, from a ProjectActionIds constant
 * or, for the last two fields, from a literal id string. Callers only read the fields, and since
 * all are final, the class holds no state beyond these references once it is initialized. One
 * field, outputPanelAction, calls no factory and instead points at the object already stored in
 * windowOutputClear. Apart from that alias, no initializer reads another field, so declaration
 * order only sets the order in which ActionKey.of runs.
 */
package talvatra;

import com.miratra.openapi.talvatra.gui.menu.ProjectActionIds;

/**
 * Holds one ActionKey for each ProjectActionIds constant this program uses, so callers refer to
 * menu actions by field rather than by raw id. Every field is public static final and is built
 * once, when the class is first loaded. A field's name is its id's constant name in lower camel
 * case: EDIT_COPY_NAME becomes editCopyName. When an id is added to or dropped from the menu, add
 * or drop its field here so the two lists stay in step.
 */
public final class MenuActions {

  /**
   * The fields are grouped by the id's prefix: changeset, edit, help, locks, modify, project,
   * query, properties, repository, tag, tools, view and window. Keep new fields in their group.
   */
  public static final ActionKey changesetDelete = ActionKey.of(ProjectActionIds.CHANGESET_DELETE);
  /**
   * Position inside a group has no effect at runtime, so a new key can go anywhere in its group.
   * The changeset keys happen to be alphabetical, Delete through Properties, while the edit keys
   * below are not.
   */
  public static final ActionKey changesetMoveDown = ActionKey.of(ProjectActionIds.CHANGESET_MOVE_DOWN);
  public static final ActionKey changesetMoveToOther = ActionKey.of(ProjectActionIds.CHANGESET_MOVE_TO_OTHER);
  public static final ActionKey changesetMoveUp = ActionKey.of(ProjectActionIds.CHANGESET_MOVE_UP);
  public static final ActionKey changesetProperties = ActionKey.of(ProjectActionIds.CHANGESET_PROPERTIES);
  public static final ActionKey editCustomize = ActionKey.of(ProjectActionIds.EDIT_CUSTOMIZE);
  /**
   * Each of the five copy keys wraps its own id, so copying a name, path, message, relative path
   * or URL are separate keys. Every field has type ActionKey, so pointing one field at a sibling's
   * id still compiles, and only comparing each field name with its id by eye catches the slip.
   */
  public static final ActionKey editCopyName = ActionKey.of(ProjectActionIds.EDIT_COPY_NAME);
  public static final ActionKey editCopyPath = ActionKey.of(ProjectActionIds.EDIT_COPY_PATH);
  public static final ActionKey editCopyMessage = ActionKey.of(ProjectActionIds.EDIT_COPY_MESSAGE);
  public static final ActionKey editCopyRelativePath = ActionKey.of(ProjectActionIds.EDIT_COPY_RELATIVE_PATH);
  public static final ActionKey editCopyUrl = ActionKey.of(ProjectActionIds.EDIT_COPY_URL);
  public static final ActionKey editFilter = ActionKey.of(ProjectActionIds.EDIT_FILTER);
  /**
   * This one breaks the naming pattern: it wraps OPEN, which has no EDIT_ prefix, although it sits
   * among the edit keys.
   */
  public static final ActionKey open = ActionKey.of(ProjectActionIds.OPEN);
  /**
   * editPreferences and the keys after it resume the EDIT_ naming pattern after the open field
   * above.
   */
  public static final ActionKey editPreferences = ActionKey.of(ProjectActionIds.EDIT_PREFERENCES);
  public static final ActionKey editRevealInFinder = ActionKey.of(ProjectActionIds.EDIT_REVEAL_IN_FINDER);
  public static final ActionKey editSelectCommittable = ActionKey.of(ProjectActionIds.EDIT_SELECT_COMMITTABLE);
  public static final ActionKey editSelectDirectory = ActionKey.of(ProjectActionIds.EDIT_SELECT_DIRECTORY);
  public static final ActionKey editSelectInFileTable = ActionKey.of(ProjectActionIds.EDIT_SELECT_IN_FILE_TABLE);
  public static final ActionKey editStop = ActionKey.of(ProjectActionIds.EDIT_STOP);
  public static final ActionKey helpAbout = ActionKey.of(ProjectActionIds.HELP_ABOUT);
  public static final ActionKey helpCheckForUpdate = ActionKey.of(ProjectActionIds.HELP_CHECK_FOR_UPDATE);
  public static final ActionKey helpContent = ActionKey.of(ProjectActionIds.HELP_CONTENT);
  public static final ActionKey helpDebugLogEnable = ActionKey.of(ProjectActionIds.HELP_DEBUG_LOG_ENABLE);
  public static final ActionKey helpDowngradeWc = ActionKey.of(ProjectActionIds.HELP_DOWNGRADE_WC);
  public static final ActionKey helpObfuscateLogCache = ActionKey.of(ProjectActionIds.HELP_OBFUSCATE_LOG_CACHE);
  /**
   * helpRegister and helpUnregister wrap two separate ids, so dropping one of these fields leaves
   * the other key in place.
   */
  public static final ActionKey helpRegister = ActionKey.of(ProjectActionIds.HELP_REGISTER);
  public static final ActionKey helpUnregister = ActionKey.of(ProjectActionIds.HELP_UNREGISTER);
  /**
   * The locks keys are listed Refresh, Lock, Unlock, Info and ChangeNeedsLock, an order the
   * compiler does not check and nothing at runtime depends on.
   */
  public static final ActionKey locksRefresh = ActionKey.of(ProjectActionIds.LOCKS_REFRESH);
  public static final ActionKey locksLock = ActionKey.of(ProjectActionIds.LOCKS_LOCK);
  public static final ActionKey locksUnlock = ActionKey.of(ProjectActionIds.LOCKS_UNLOCK);
  public static final ActionKey locksInfo = ActionKey.of(ProjectActionIds.LOCKS_INFO);
  public static final ActionKey locksChangeNeedsLock = ActionKey.of(ProjectActionIds.LOCKS_CHANGE_NEEDS_LOCK);
  /**
   * Several modify names nest, such as modifyMerge, modifyMergeTwoSources and
   * modifyMergeReintegrate. Each is a separate key, so a search by the shorter name also finds the
   * longer ones.
   */
  public static final ActionKey modifyAdd = ActionKey.of(ProjectActionIds.MODIFY_ADD);
  public static final ActionKey modifyCommit = ActionKey.of(ProjectActionIds.MODIFY_COMMIT);
  public static final ActionKey modifyCopy = ActionKey.of(ProjectActionIds.MODIFY_COPY);
  /**
   * The Wc and Url parts of these three names follow the word order of their ids: modifyCopyWcUrl
   * wraps MODIFY_COPY_WC_URL and modifyCopyUrlWc wraps MODIFY_COPY_URL_WC. Swapping the two
   * initializers compiles and silently exchanges the keys.
   */
  public static final ActionKey modifyCopyWcUrl = ActionKey.of(ProjectActionIds.MODIFY_COPY_WC_URL);
  public static final ActionKey modifyCopyUrlWc = ActionKey.of(ProjectActionIds.MODIFY_COPY_URL_WC);
  public static final ActionKey modifyCopyUrlUrl = ActionKey.of(ProjectActionIds.MODIFY_COPY_URL_URL);
  public static final ActionKey modifyCleanup = ActionKey.of(ProjectActionIds.MODIFY_CLEANUP);
  public static final ActionKey modifyCreateDirectory = ActionKey.of(ProjectActionIds.MODIFY_CREATE_DIRECTORY);
  public static final ActionKey modifyDelete = ActionKey.of(ProjectActionIds.MODIFY_DELETE);
  public static final ActionKey modifyIgnore = ActionKey.of(ProjectActionIds.MODIFY_IGNORE);
  public static final ActionKey modifyMarkReplaced = ActionKey.of(ProjectActionIds.MODIFY_MARK_REPLACED);
  public static final ActionKey modifyMerge = ActionKey.of(ProjectActionIds.MODIFY_MERGE);
  public static final ActionKey modifyMergeTwoSources = ActionKey.of(ProjectActionIds.MODIFY_MERGE_TWO_SOURCES);
  public static final ActionKey modifyMergeReintegrate = ActionKey.of(ProjectActionIds.MODIFY_MERGE_REINTEGRATE);
  /**
   * modifyMove and modifySmartMove, further down, wrap different ids, so code that refers to one
   * does not reach the other.
   */
  public static final ActionKey modifyMove = ActionKey.of(ProjectActionIds.MODIFY_MOVE);
  public static final ActionKey modifyPatchApply = ActionKey.of(ProjectActionIds.MODIFY_PATCH_APPLY);
  public static final ActionKey modifyRelocate = ActionKey.of(ProjectActionIds.MODIFY_RELOCATE);
  public static final ActionKey modifyRemove = ActionKey.of(ProjectActionIds.MODIFY_REMOVE);
  public static final ActionKey modifyRename = ActionKey.of(ProjectActionIds.MODIFY_RENAME);
  public static final ActionKey modifyRepair = ActionKey.of(ProjectActionIds.MODIFY_REPAIR);
  public static final ActionKey modifyResolve = ActionKey.of(ProjectActionIds.MODIFY_RESOLVE);
  public static final ActionKey modifyRevert = ActionKey.of(ProjectActionIds.MODIFY_REVERT);
  public static final ActionKey modifySmartMove = ActionKey.of(ProjectActionIds.MODIFY_SMART_MOVE);
  public static final ActionKey modifySwitch = ActionKey.of(ProjectActionIds.MODIFY_SWITCH);
  /**
   * modifyUpdate, modifyUpdateMore and modifyUpdateExclude are three keys with three ids. The
   * suffix is part of each id, not a variant of one key.
   */
  public static final ActionKey modifyUpdate = ActionKey.of(ProjectActionIds.MODIFY_UPDATE);
  public static final ActionKey modifyUpdateMore = ActionKey.of(ProjectActionIds.MODIFY_UPDATE_MORE);
  public static final ActionKey modifyUpdateExclude = ActionKey.of(ProjectActionIds.MODIFY_UPDATE_EXCLUDE);
  public static final ActionKey projectCheckout = ActionKey.of(ProjectActionIds.PROJECT_CHECKOUT);
  public static final ActionKey projectCreateModule = ActionKey.of(ProjectActionIds.PROJECT_CREATE_MODULE);
  public static final ActionKey projectClose = ActionKey.of(ProjectActionIds.PROJECT_CLOSE);
  public static final ActionKey projectDefaults = ActionKey.of(ProjectActionIds.PROJECT_DEFAULTS);
  public static final ActionKey projectEditWorkingCopy = ActionKey.of(ProjectActionIds.PROJECT_EDIT_WORKING_COPY);
  public static final ActionKey projectManager = ActionKey.of(ProjectActionIds.PROJECT_MANAGER);
  /**
   * projectOpen and projectOpenWorkingCopy are both distinct from the bare open key among the edit
   * keys, so these three fields must not be merged or renamed into one another.
   */
  public static final ActionKey projectOpen = ActionKey.of(ProjectActionIds.PROJECT_OPEN);
  public static final ActionKey projectOpenWorkingCopy = ActionKey.of(ProjectActionIds.PROJECT_OPEN_WORKING_COPY);
  public static final ActionKey projectRemoveWorkingCopy = ActionKey.of(ProjectActionIds.PROJECT_REMOVE_WORKING_COPY);
  public static final ActionKey projectSettings = ActionKey.of(ProjectActionIds.PROJECT_SETTINGS);
  public static final ActionKey queryAnnotate = ActionKey.of(ProjectActionIds.QUERY_ANNOTATE);
  public static final ActionKey queryShowChanges = ActionKey.of(ProjectActionIds.QUERY_SHOW_CHANGES);
  /**
   * The spelling of these names follows their ids, so 2 and Two appear side by side. Keep each
   * name matching its id rather than making them uniform.
   */
  public static final ActionKey queryCompare2Files = ActionKey.of(ProjectActionIds.QUERY_COMPARE_2_FILES);
  /**
   * queryCompareTwoUrls and queryDiffUrls below wrap different ids, so comparing two URLs and
   * diffing URLs stay separate keys.
   */
  public static final ActionKey queryCompareTwoUrls = ActionKey.of(ProjectActionIds.QUERY_COMPARE_TWO_URLS);
  public static final ActionKey queryCompareWithHead = ActionKey.of(ProjectActionIds.QUERY_COMPARE_WITH_HEAD);
  public static final ActionKey queryCompareWithPrevious = ActionKey.of(ProjectActionIds.QUERY_COMPARE_WITH_PREVIOUS);
  public static final ActionKey queryCompareWithRevision = ActionKey.of(ProjectActionIds.QUERY_COMPARE_WITH_REVISION);
  public static final ActionKey queryDiffLocal = ActionKey.of(ProjectActionIds.QUERY_DIFF_LOCAL);
  public static final ActionKey queryDiffUrls = ActionKey.of(ProjectActionIds.QUERY_DIFF_URLS);
  public static final ActionKey queryLog = ActionKey.of(ProjectActionIds.QUERY_LOG);
  public static final ActionKey queryRevisionGraph = ActionKey.of(ProjectActionIds.QUERY_REVISION_GRAPH);
  /**
   * The remote-state clear and refresh keys wrap separate ids, and nothing in this class ties one
   * to the other.
   */
  public static final ActionKey queryRemoteStateClear = ActionKey.of(ProjectActionIds.QUERY_REMOTE_STATE_CLEAR);
  public static final ActionKey queryRemoteStateRefresh = ActionKey.of(ProjectActionIds.QUERY_REMOTE_STATE_REFRESH);
  /**
   * The properties group follows the query group, as the group list above gives it. propertiesEdit
   * and propertiesSet wrap separate ids, although both names concern properties.
   */
  public static final ActionKey propertiesBugtraqEdit = ActionKey.of(ProjectActionIds.PROPERTIES_BUGTRAQ_EDIT);
  public static final ActionKey propertiesChangeMimeType = ActionKey.of(ProjectActionIds.PROPERTIES_CHANGE_MIME_TYPE);
  public static final ActionKey propertiesEdit = ActionKey.of(ProjectActionIds.PROPERTIES_EDIT);
  public static final ActionKey propertiesEolStyle = ActionKey.of(ProjectActionIds.PROPERTIES_EOL_STYLE);
  public static final ActionKey propertiesExecutableProperty = ActionKey.of(ProjectActionIds.PROPERTIES_EXECUTABLE_PROPERTY);
  public static final ActionKey propertiesExternalsEdit = ActionKey.of(ProjectActionIds.PROPERTIES_EXTERNALS_EDIT);
  public static final ActionKey propertiesIgnoreEdit = ActionKey.of(ProjectActionIds.PROPERTIES_IGNORE_EDIT);
  public static final ActionKey propertiesKeywordSubstitution = ActionKey.of(ProjectActionIds.PROPERTIES_KEYWORD_SUBSTITUTION);
  public static final ActionKey propertiesMergeinfoEdit = ActionKey.of(ProjectActionIds.PROPERTIES_MERGEINFO_EDIT);
  public static final ActionKey propertiesSet = ActionKey.of(ProjectActionIds.PROPERTIES_SET);
  public static final ActionKey repositoryBrowse = ActionKey.of(ProjectActionIds.REPOSITORY_BROWSE);
  public static final ActionKey repositoryManageLogCaches = ActionKey.of(ProjectActionIds.REPOSITORY_MANAGE_LOG_CACHES);
  public static final ActionKey repositoryProfiles = ActionKey.of(ProjectActionIds.REPOSITORY_PROFILES);
  public static final ActionKey repositoryChangeMasterPassword = ActionKey.of(ProjectActionIds.REPOSITORY_CHANGE_MASTER_PASSWORD);
  public static final ActionKey repositorySetup = ActionKey.of(ProjectActionIds.REPOSITORY_SETUP);
  /**
   * The ids of tagAddTag and tagAddBranch repeat the TAG_ group prefix, so the field name keeps
   * Tag twice to stay in step with its id.
   */
  public static final ActionKey tagAddTag = ActionKey.of(ProjectActionIds.TAG_ADD_TAG);
  public static final ActionKey tagAddBranch = ActionKey.of(ProjectActionIds.TAG_ADD_BRANCH);
  public static final ActionKey tagBrowser = ActionKey.of(ProjectActionIds.TAG_BROWSER);
  public static final ActionKey tagLayoutConfigure = ActionKey.of(ProjectActionIds.TAG_LAYOUT_CONFIGURE);
  public static final ActionKey toolsConflictSolver = ActionKey.of(ProjectActionIds.TOOLS_CONFLICT_SOLVER);
  public static final ActionKey toolsExportBackup = ActionKey.of(ProjectActionIds.TOOLS_EXPORT_BACKUP);
  public static final ActionKey toolsUrlCanonicalization = ActionKey.of(ProjectActionIds.TOOLS_URL_CANONICALIZATION);
  /**
   * The view keys stand apart from the window keys. viewRefresh, windowChangesRefresh and
   * windowTransactionRefresh are three different keys built from three different ids.
   */
  public static final ActionKey viewAssignedToChangeset = ActionKey.of(ProjectActionIds.VIEW_ASSIGNED_TO_CHANGESET);
  public static final ActionKey viewIgnored = ActionKey.of(ProjectActionIds.VIEW_IGNORED);
  public static final ActionKey viewRecursive = ActionKey.of(ProjectActionIds.VIEW_RECURSIVE);
  public static final ActionKey viewRefresh = ActionKey.of(ProjectActionIds.VIEW_REFRESH);
  public static final ActionKey viewRemoteChanged = ActionKey.of(ProjectActionIds.VIEW_REMOTE_CHANGED);
  public static final ActionKey viewTableColumns = ActionKey.of(ProjectActionIds.VIEW_TABLE_COLUMNS);
  public static final ActionKey viewUnchanged = ActionKey.of(ProjectActionIds.VIEW_UNCHANGED);
  public static final ActionKey viewUnversioned = ActionKey.of(ProjectActionIds.VIEW_UNVERSIONED);
  /**
   * The perspective keys come before the panel-grouped window keys. Reset and the two set keys
   * each wrap their own id.
   */
  public static final ActionKey windowPerspectiveReset = ActionKey.of(ProjectActionIds.WINDOW_PERSPECTIVE_RESET);
  public static final ActionKey windowPerspectiveSetMain = ActionKey.of(ProjectActionIds.WINDOW_PERSPECTIVE_SET_MAIN);
  public static final ActionKey windowPerspectiveSetReview = ActionKey.of(ProjectActionIds.WINDOW_PERSPECTIVE_SET_REVIEW);
  /**
   * Window keys are grouped by the panel they act on: changes, directories, files, output and
   * transaction.
   */
  public static final ActionKey windowChangesActivate = ActionKey.of(ProjectActionIds.WINDOW_CHANGES_ACTIVATE);
  public static final ActionKey windowChangesIgnoreCaseChanges = ActionKey.of(ProjectActionIds.WINDOW_CHANGES_IGNORE_CASE_CHANGES);
  public static final ActionKey windowChangesIgnoreWhitespaces = ActionKey.of(ProjectActionIds.WINDOW_CHANGES_IGNORE_WHITESPACES);
  public static final ActionKey windowChangesNext = ActionKey.of(ProjectActionIds.WINDOW_CHANGES_NEXT);
  public static final ActionKey windowChangesPrevious = ActionKey.of(ProjectActionIds.WINDOW_CHANGES_PREVIOUS);
  public static final ActionKey windowChangesRefresh = ActionKey.of(ProjectActionIds.WINDOW_CHANGES_REFRESH);
  public static final ActionKey windowChangesSettings = ActionKey.of(ProjectActionIds.WINDOW_CHANGES_SETTINGS);
  /**
   * The directories and files panels have only an activate key each, while changes, output and
   * transaction have further keys.
   */
  public static final ActionKey windowDirectoriesActivate = ActionKey.of(ProjectActionIds.WINDOW_DIRECTORIES_ACTIVATE);
  public static final ActionKey windowFilesActivate = ActionKey.of(ProjectActionIds.WINDOW_FILES_ACTIVATE);
  public static final ActionKey windowOutputActivate = ActionKey.of(ProjectActionIds.WINDOW_OUTPUT_ACTIVATE);
  /**
   * outputPanelAction below holds this same object rather than a second ActionKey.of result, so
   * the two fields are identical references. This field must stay declared above it, because Java
   * rejects reading a static field by simple name in an initializer placed before that field's
   * declaration.
   */
  public static final ActionKey windowOutputClear = ActionKey.of(ProjectActionIds.WINDOW_OUTPUT_CLEAR);
  public static final ActionKey windowTransactionActivate = ActionKey.of(ProjectActionIds.WINDOW_TRANSACTION_ACTIVATE);
  public static final ActionKey windowTransactionAnnotate = ActionKey.of(ProjectActionIds.WINDOW_TRANSACTION_ANNOTATE);
  public static final ActionKey windowTransactionConfigureWatchedUrls = ActionKey.of(ProjectActionIds.WINDOW_TRANSACTION_CONFIGURE_WATCHED_URLS);
  /**
   * windowTransactionCopyPath is separate from editCopyPath, so binding the edit key does not
   * cover the transaction panel's copy.
   */
  public static final ActionKey windowTransactionCopyPath = ActionKey.of(ProjectActionIds.WINDOW_TRANSACTION_COPY_PATH);
  public static final ActionKey windowTransactionLayoutPopup = ActionKey.of(ProjectActionIds.WINDOW_TRANSACTION_LAYOUT_POPUP);
  /**
   * MarkAllAsKnown and MarkAsKnown differ by one word but wrap different ids. Keep both names
   * exact so each still matches its id.
   */
  public static final ActionKey windowTransactionMarkAllAsKnown = ActionKey.of(ProjectActionIds.WINDOW_TRANSACTION_MARK_ALL_AS_KNOWN);
  public static final ActionKey windowTransactionMarkAsKnown = ActionKey.of(ProjectActionIds.WINDOW_TRANSACTION_MARK_AS_KNOWN);
  public static final ActionKey windowTransactionMerge = ActionKey.of(ProjectActionIds.WINDOW_TRANSACTION_MERGE);
  public static final ActionKey windowTransactionRefresh = ActionKey.of(ProjectActionIds.WINDOW_TRANSACTION_REFRESH);
  public static final ActionKey windowTransactionRollback = ActionKey.of(ProjectActionIds.WINDOW_TRANSACTION_ROLLBACK);
  public static final ActionKey windowTransactionSetCommitMessage = ActionKey.of(ProjectActionIds.WINDOW_TRANSACTION_SET_COMMIT_MESSAGE);
  public static final ActionKey windowTransactionViewAdditionalLocations = ActionKey.of(ProjectActionIds.WINDOW_TRANSACTION_VIEW_ADDITIONAL_LOCATIONS);
  public static final ActionKey windowTransactionViewBranchesTags = ActionKey.of(ProjectActionIds.WINDOW_TRANSACTION_VIEW_BRANCHES_TAGS);
  public static final ActionKey windowTransactionViewSettings = ActionKey.of(ProjectActionIds.WINDOW_TRANSACTION_VIEW_SETTINGS);

  /**
   * Keys of the program's own, bound by ActionSetup but not offered to plug-ins, so they have no
   * ProjectActionIds constant.
   */
  /** The output panel's clear action (StatusTreeRoot's loader), shown as Window > Clear Output. */
  public static final ActionKey outputPanelAction = windowOutputClear;
  /**
   * Unlike the fields above, this key is built from a literal string, so a misspelt id still
   * compiles, where a misspelt ProjectActionIds constant would fail to compile. The string must
   * match, character for character, wherever the same id is used elsewhere.
   */
  public static final ActionKey projectImport = ActionKey.of("project-import");
  /**
   * Like projectImport, this is a lowercase hyphenated literal. Its initializer reads no other
   * field, so it can move within the class without changing any value.
   */
  public static final ActionKey queryRevisionInfo = ActionKey.of("query-revision-info");
}
