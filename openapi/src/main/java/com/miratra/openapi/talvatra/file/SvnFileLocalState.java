/*
 * Enumerates the working-copy states of a file as fixed singleton constants with display labels.
 * The private constructor keeps the set closed, so a state from SvnFile.getLocalState can be
 * tested with ==; equals is not overridden and means the same. Compared with
 * SvnDirectoryLocalState it adds states such as CASE_CHANGED, INACCESSIBLE, MERGED and UNKNOWN.
 * The two classes share no type, so a file state never equals a directory state, even when both
 * have the same field name.
 */
package com.miratra.openapi.talvatra.file;

public final class SvnFileLocalState {

    public static final SvnFileLocalState ADDED = new SvnFileLocalState( "added" );
    public static final SvnFileLocalState CASE_CHANGED = new SvnFileLocalState( "case-changed" );
    public static final SvnFileLocalState CONFLICT = new SvnFileLocalState( "conflict" );
    public static final SvnFileLocalState COPIED = new SvnFileLocalState( "copied" );
    public static final SvnFileLocalState HISTORY_SCHEDULED = new SvnFileLocalState( "history scheduled" );
    public static final SvnFileLocalState IGNORED = new SvnFileLocalState( "ignored" );
    public static final SvnFileLocalState INACCESSIBLE = new SvnFileLocalState( "inaccessible" );
    public static final SvnFileLocalState INCOMPLETE = new SvnFileLocalState( "incomplete" );
    public static final SvnFileLocalState MERGED = new SvnFileLocalState( "merged" );
    public static final SvnFileLocalState MISSING = new SvnFileLocalState( "missing" );
    public static final SvnFileLocalState MODIFIED = new SvnFileLocalState( "modified" );
    public static final SvnFileLocalState NAME_CONFLICT = new SvnFileLocalState( "name conflict" );
    public static final SvnFileLocalState OBSTRUCTED = new SvnFileLocalState( "obstructed" );
    public static final SvnFileLocalState PHANTOM = new SvnFileLocalState( "phantom" );
    /**
     * The label differs from the field name: toString yields "repository-only", not "remote".
     */
    public static final SvnFileLocalState REMOTE = new SvnFileLocalState( "repository-only" );
    public static final SvnFileLocalState REMOVED = new SvnFileLocalState( "removed" );
    public static final SvnFileLocalState REPLACED = new SvnFileLocalState( "replaced" );
    public static final SvnFileLocalState UNCHANGED = new SvnFileLocalState( "unchanged" );
    /**
     * Its label is a run of question marks rather than a word.
     */
    public static final SvnFileLocalState UNKNOWN = new SvnFileLocalState( "?????" );
    public static final SvnFileLocalState UNVERSIONED = new SvnFileLocalState( "unversioned" );

    private final String name;

    private SvnFileLocalState( String name ) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
