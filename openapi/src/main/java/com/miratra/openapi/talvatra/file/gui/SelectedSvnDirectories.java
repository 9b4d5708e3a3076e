/*
 * Gives access to the selected directories, either as a single directory or as the whole set.
 */
package com.miratra.openapi.talvatra.file.gui;

import com.miratra.openapi.talvatra.file.SvnDirectory;

import java.util.Set;

public interface SelectedSvnDirectories {
    public boolean hasSelected();

    public SvnDirectory getDirectory();

    public Set<? extends SvnDirectory> getDirectories();
}
