/*
 * Creates plugin temporary files by delegating to TempFiles with a fixed "plugin" first argument.
 */
package talvatra;

import com.miratra.openapi.talvatra.io.FileServices;

import java.io.File;

final class TempFileServices implements FileServices {
    public File createTempFile(final String s) {
        return TempFiles.createTempFile("plugin", "", s);
    }
}
