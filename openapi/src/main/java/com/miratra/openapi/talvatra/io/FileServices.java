package com.miratra.openapi.talvatra.io;

import java.io.File;
import java.io.IOException;

/**
 * Creates temporary files; callers choose only the file name prefix.
 */
public interface FileServices {

    /**
     * @param prefix temp file name prefix
     * @return temp file handle
     * @throws IOException if a temp file with this name prefix could not be created
     */
    File createTempFile(String prefix) throws IOException;

}
