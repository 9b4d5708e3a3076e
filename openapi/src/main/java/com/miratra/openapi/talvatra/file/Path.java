/*
 * Exposes an entry location both as a relative path string and as a java.io.File.
 */
package com.miratra.openapi.talvatra.file;

import java.io.File;

public interface Path {
    String getRelativePath();

    public File getFile();

    public boolean equals(Object rhs);
}
