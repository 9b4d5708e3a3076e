/*
 * Narrows an SvnEntry to a directory that reports a directory-specific local state.
 */
package com.miratra.openapi.talvatra.file;

public interface SvnDirectory extends SvnEntry {
    public SvnDirectoryLocalState getLocalState();
}
