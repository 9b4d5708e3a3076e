package talvatra;

import java.io.File;

/** Interface for file choosers. Usually use {@link FileChooserFactory} */
public interface FileChooser {
	public File chooseFile( ValueSource source, /*@Nullable*/ File initialfile );
}
