/*
 * Narrows an SvnEntry to a file, adding a file-specific local state and an extended-attribute
 * store.
 */
package com.miratra.openapi.talvatra.file;

import com.miratra.openapi.talvatra.file.gui.SvnFileExtendedAttributes;

public interface SvnFile extends SvnEntry {
    public SvnFileLocalState getLocalState();

    public SvnFileExtendedAttributes getExtendedAttributes();
}
