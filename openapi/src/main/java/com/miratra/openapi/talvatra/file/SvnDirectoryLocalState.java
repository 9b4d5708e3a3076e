/*
 * Defines a closed set of directory working-copy states as shared singleton constants, each
 * carrying a display label. Because the constructor is private, the constants below are the only
 * instances. States can therefore be compared with ==, and equals behaves the same because it is
 * not overridden. SvnDirectory.getLocalState returns one of them.
 */
package com.miratra.openapi.talvatra.file;

public final class SvnDirectoryLocalState {

    /**
     * Labels are plain strings used only by toString, and they are not shared keys across the two
     * state classes: NAME_CONFLICT prints "name-conflict" here but "name conflict" for files, and
     * HISTORY_SCHEDULED prints "historyScheduled" here.
     */
    public static final SvnDirectoryLocalState ADDED = new SvnDirectoryLocalState( "added" );
    public static final SvnDirectoryLocalState ADDED_MISSING = new SvnDirectoryLocalState( "added-missing" );
    public static final SvnDirectoryLocalState CONFLICT = new SvnDirectoryLocalState( "conflict" );
    public static final SvnDirectoryLocalState COPIED = new SvnDirectoryLocalState( "copied" );
    public static final SvnDirectoryLocalState HISTORY_SCHEDULED = new SvnDirectoryLocalState( "historyScheduled" );
    public static final SvnDirectoryLocalState IGNORED = new SvnDirectoryLocalState( "ignored" );
    public static final SvnDirectoryLocalState INCOMPLETE = new SvnDirectoryLocalState( "incomplete" );
    public static final SvnDirectoryLocalState OBSTRUCTED = new SvnDirectoryLocalState( "obstructed" );
    public static final SvnDirectoryLocalState MISSING = new SvnDirectoryLocalState( "missing" );
    public static final SvnDirectoryLocalState MODIFIED = new SvnDirectoryLocalState( "modified" );
    public static final SvnDirectoryLocalState NAME_CONFLICT = new SvnDirectoryLocalState( "name-conflict" );
    public static final SvnDirectoryLocalState NESTED_ROOT = new SvnDirectoryLocalState( "nested-root" );
    public static final SvnDirectoryLocalState PHANTOM = new SvnDirectoryLocalState( "phantom" );
    public static final SvnDirectoryLocalState REMOTE = new SvnDirectoryLocalState( "remote" );
    public static final SvnDirectoryLocalState REMOVED = new SvnDirectoryLocalState( "removed" );
    public static final SvnDirectoryLocalState REPLACED = new SvnDirectoryLocalState( "replaced" );
    public static final SvnDirectoryLocalState UNCHANGED = new SvnDirectoryLocalState( "unchanged" );
    public static final SvnDirectoryLocalState UNVERSIONED = new SvnDirectoryLocalState( "unversioned" );

    private final String name;

    private SvnDirectoryLocalState( String name ) {
        this.name = name;
    }

    /**
     * Returns the label, not the field name; no method here maps a label back to its constant.
     */
    @Override
    public String toString() {
        return this.name;
    }
}
