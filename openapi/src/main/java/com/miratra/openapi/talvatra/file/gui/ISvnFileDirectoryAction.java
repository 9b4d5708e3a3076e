package com.miratra.openapi.talvatra.file.gui;

import com.miratra.openapi.talvatra.action.ActionServices;
import com.miratra.openapi.talvatra.file.SvnEntryQuery;

/**
 * isApplicable sees both selections at once. The two execute overloads make a call with a bare
 * null first argument ambiguous, so cast it.
 */
public interface ISvnFileDirectoryAction {

    /**
     * Will be called to decide if action should be displayed
     * in context menus.
     */
    public boolean isApplicable( SelectedSvnFiles selectedFiles, SelectedSvnDirectories selectedDirectories );

    /**
     * Execute action with selected files. Can access GUI if needed (not
     * displayed in background).
     */
    public void execute( SelectedSvnFiles selectedFiles, SvnEntryQuery entryQuery, ActionServices actionServices );

    /**
     * Execute action with selected directories. Can access GUI if needed (not
     * displayed in background).
     */
    public void execute( SelectedSvnDirectories selectedDirectories, SvnEntryQuery entryQuery, ActionServices actionServices );
}
