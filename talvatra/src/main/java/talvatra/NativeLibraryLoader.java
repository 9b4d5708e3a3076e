package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.StringTokenizer;

/**
 * Loads a native library by its short name (e.g. "OSXSysService") from the first folder of the
 * search path that holds its platform file name.
 */
public final class NativeLibraryLoader {
	private static final NativeLibraryLoader INSTANCE = new NativeLibraryLoader(System.getProperty("java.library.path", ""));

	private final String searchPath;

	public static NativeLibraryLoader getInstance() {
		return INSTANCE;
	}

	NativeLibraryLoader(String searchPath) {
		this.searchPath = searchPath;
	}

	/**
	 * @throws FileNotFoundException when no folder of the search path holds the library
	 */
	public void loadLibrary(String name) throws FileNotFoundException {
		final String fileName = System.mapLibraryName(name);
		for (StringTokenizer folders = new StringTokenizer(searchPath, File.pathSeparator); folders.hasMoreTokens();) {
			final File file = new File(folders.nextToken(), fileName);
			if (file.isFile()) {
				System.load(file.getAbsolutePath());
				return;
			}
		}
		throw new FileNotFoundException(fileName + " not found in " + searchPath);
	}
}
