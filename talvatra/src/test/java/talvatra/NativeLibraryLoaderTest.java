/*
 * Expects loadLibrary to throw FileNotFoundException for a library name that the system temp
 * directory does not hold.
 */
package talvatra;

import java.io.FileNotFoundException;

import org.junit.Test;

public class NativeLibraryLoaderTest {

    @Test(expected = FileNotFoundException.class)
    public void aLibraryMissingFromTheSearchPathIsReportedAsNotFound() throws Exception {
        new NativeLibraryLoader(System.getProperty("java.io.tmpdir")).loadLibrary("NoSuchTalvaTraLibrary");
    }
}
