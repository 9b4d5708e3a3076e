package talvatra;

import java.io.File;

/**
 * Stores a file setting as its path string; a null file is stored as a null string and read back
 * as the default.
 */
public final class FileSettingsUtils {
	private FileSettingsUtils() {
	}

	public static void write(StateWriter writer, String key, File file) {
		writer.writeString(key, file != null ? file.getPath() : null);
	}

	/**
	 * @return the stored file, or defaultFile when the key holds no path
	 */
	public static File read(StateReader reader, String key, File defaultFile) {
		final String path = reader.readString(key, null);
		return path != null ? new File(path) : defaultFile;
	}
}
