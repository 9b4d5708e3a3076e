/*
 * Fixed ids naming the global settings groups, such as startup, UI, commit, file compare or spell
 * checking. Each value is a plain string that can be passed as the id argument of
 * SettingsProvider.getSettings or SettingsServices.getSettingsFile.
 */
package com.miratra.openapi.talvatra.settings;

/**
 * This class contains constants for settings ids.
 */
public class SettingsConstants {

    /**
     * Values are lowercase with hyphens between words, so GLOBAL_SHELL_INTEGRATION, for example,
     * holds shell-integration rather than the underscore form of its constant name.
     */
    public static final String GLOBAL_STARTUP = "startup";
    public static final String GLOBAL_PROJECT = "project";
    public static final String GLOBAL_UI = "ui";
    public static final String GLOBAL_SHELL_INTEGRATION = "shell-integration";
    public static final String GLOBAL_ACTIONS = "actions";
    public static final String GLOBAL_COMMIT = "commit";
    public static final String GLOBAL_CONFLICT_SOLVER = "conflict-solver";
    public static final String GLOBAL_OPEN = "open";
    public static final String GLOBAL_REFRESH = "refresh";
    public static final String GLOBAL_REVISION_GRAPH = "revision-graph";
    public static final String GLOBAL_TEXT_COMPONENT = "text-component";
    public static final String GLOBAL_FILE_COMPARE = "file-compare";
    public static final String GLOBAL_FILE_TYPE = "file-type";
    public static final String GLOBAL_DIRECTORY_COMMAND = "directory-command";
    public static final String GLOBAL_TRANSACTIONS = "transactions";
    public static final String GLOBAL_SPELL_CHECK = "spell-check";
    public static final String GLOBAL_UPDATE_CHECK = "update-check";
}
