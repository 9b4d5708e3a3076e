/*
 * Asks Finder, through osascript, to reveal a file and come to the front, and drains the process
 * output with ProcessStreamPump. If the process cannot be started, the error is logged and handed
 * to the subclass's onError.
 */
package talvatra;

import java.io.File;
import java.io.IOException;

/**
 * Reveal a file in Finder.app (macOS.)
 */
public abstract class RevealInFinder {
	private static final Logger2 log = LoggerFactory2.getLogger("sc.application.revealInFinder");

	private final ProjectContext errorSink;

	protected abstract void onError(IOException exception, File file);

	protected RevealInFinder(ProjectContext errorSink) {
		this.errorSink = Preconditions.checkNotNull(errorSink);
	}

	public final void reveal(File file) {
		Preconditions.checkNotNull(file);

		String path = file.getAbsolutePath();
		// item 1 of argv coerces a string into a POSIX file
		String[] command = {"/usr/bin/osascript", "-e", "on run argv", "-e",
				"tell app \"Finder\" to reveal (item 1 of argv as POSIX file)", "-e",
				"tell app \"Finder\" to activate", "-e", "end run", path };
		try {
			Process process = Runtime.getRuntime().exec(command);
			ProcessStreamPump.pump(process, errorSink);
		} catch (IOException exception) {
			log.error("Error revealing '" + path + "' in Finder", exception);
			// Only a failure to start osascript reaches here; errors Finder reports are not
			// examined.
			onError(exception, file);
		}
	}
}
