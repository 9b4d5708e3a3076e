package com.miratra.openapi.talvatra.file;

/**
 * Check isFile or isDirectory before calling toFile or toDirectory, because the other conversion
 * returns null.
 */
public interface SvnEntry {
    public Path getPath();

    public boolean isFile();

    public boolean isDirectory();

    /**
     * @return the entry as file or null if the entry is not of type file.
     */
    public SvnFile toFile();

    /**
     * @return the entry as directory or null if the entry is not of type directory.
     */
    public SvnDirectory toDirectory();

    /**
     * @return the revision number of this entry at local base or null, if this entry is not under version control.
     */
    public Long getRevisionAt();

    /**
     * @return the repository URL for this entry or null, if this entry is not under version control.
     */
    public String getURLString();
}
