package talvatra;

import java.io.File;

/**
 * Where a log cache lies: its path inside the repository ("/" for the whole repository) and its
 * directory on disk.
 */
interface ControlProperties {

  String getCachePath();

  File getDirectory();
}
