package com.miratra.openapi.talvatra.file.gui;

import com.miratra.openapi.talvatra.file.SvnFile;

import java.util.Set;

/**
 * Interface to get files TalvaTra is working with.
 */
public interface SelectedSvnFiles {

    /**
     * The wildcard set type means callers cannot add elements to the result.
     */
    public int getCount();

    public Set<? extends SvnFile> getFiles();
}
