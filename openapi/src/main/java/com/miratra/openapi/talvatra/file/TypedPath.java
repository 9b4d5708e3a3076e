/*
 * Extends Path with queries telling whether the location is a file or a directory.
 */
package com.miratra.openapi.talvatra.file;

public interface TypedPath extends Path {
    public boolean isFile();

    public boolean isDirectory();

    public boolean equals(Object rhs);
}
