/*
 * Opens a URL in the system's browser, choosing the launch method by operating system, and also
 * acts as a Swing HyperlinkListener that opens activated links the same way. Windows and macOS go
 * through runCommand, which runs a program without a shell and waits for its exit code. macOS
 * first tries the com.apple.eio.FileManager class by reflection. Elsewhere the first browser that
 * `which` can find is handed to a daemon BrowserThread, and success is reported without waiting
 * for it.
 */
package talvatra;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public final class BrowserLauncher implements HyperlinkListener {
	private static final Logger2 log = LoggerFactory2.getLogger("q.browserLauncher");

	/**
	 * Attempts to open the default web browser to the given URL.
	 *
	 * @param url   The URL to open
	 * @return <code>true</code> if the page opens successfully
	 */
	public static boolean openUrl(String url) {
		if (Platform.isWindows()) {
			// On Windows the result is true only when rundll32 exits with code 0.
			return runCommand("rundll32", "url.dll,FileProtocolHandler", url);
		} else if (Platform.isMacOs()) {
			// The reflective call is tried first; the open command runs only if the class or its
			// method cannot be reached or the call fails.
			if (openWithMacFileManager(url)) {
				return true;
			}
			return runCommand("open", url);
		} else {
			// Assume Unix or Linux
			String browser = null;
			// Candidates are probed in this order, so xdg-open wins over any named browser when
			// both are installed; `which` exits with 0 only when it finds the program.
			for (String b : new String[] {"xdg-open", "firefox", "opera", "konqueror", "epiphany", "mozilla", "netscape" }) {
				// Each probe is a blocking process launch, so up to seven processes may run before
				// the search gives up.
				if (runCommand("which", b)) {
					browser = b;
					break;
				}
			}

			if (browser == null) {
				log.error("Could not find web browser");
				return false;		// could not find web browser
			}

			final String finalBrowser = browser;

			Thread thread = new BrowserThread(
					finalBrowser, url);
			// As a daemon, the launcher thread cannot keep the JVM from exiting.
			thread.setDaemon(true);
			thread.start();

			// assume ok
			return true;
		}
	}

	public void hyperlinkUpdate(final HyperlinkEvent hyperlinkEvent) {
		// Hover enter and exit events also arrive here and are ignored.
		if (hyperlinkEvent.getEventType() != HyperlinkEvent.EventType.ACTIVATED) {
			return;
		}

		final URL url = hyperlinkEvent.getURL();
		// getURL is null when Swing could not build a URL from the link, so the event's
		// description text is tried instead.
		final String target = url != null ? url.toString() : hyperlinkEvent.getDescription();
		if (target == null) {
			return;
		}
		openUrl(target);
	}

	/**
	 * Builds a loggable form of the argument list; {"which", "firefox"} becomes ["which",
	 * "firefox"] with each argument quoted.
	 */
	private static String joinArguments(String[] platformArgs) {
		final StringBuilder sb = new StringBuilder();

		sb.append("[");
		boolean first = true;
		for (String platformArg : platformArgs) {
			if (!first) {
				sb.append(", ");
			}
			sb.append('"');
			sb.append(platformArg);
			sb.append('"');
			first = false;
		}
		sb.append("]");
		return sb.toString();
	}

	private static boolean runCommand(String... platformArgs)
	{
		log.info("Launching command='" + joinArguments(platformArgs) + "'");

		// Execute the command and wait for it to finish
		try {
			// The array form passes each argument to the program unsplit and without a shell, so
			// spaces or shell characters in the URL stay literal.
			final Process process = Runtime.getRuntime().exec(platformArgs);
			try {
				// Blocks the caller until the program exits; any nonzero exit code counts as
				// failure.
				final int result = process.waitFor();
				return result == 0;
			} catch (InterruptedException ex) {
				log.error("Error launching command='" + joinArguments(platformArgs) + "'", ex);
			} finally {
				// Runs both after the exit code is read and on interruption, so the process is
				// released either way.
				process.destroy();
			}
		} catch (IOException ex) {
			log.error("Error launching command='" + joinArguments(platformArgs) + "'", ex);
		}

		return false;
	}

	private static boolean openWithMacFileManager(final String url) {
		try {
			// Loaded by name, so there is no compile-time dependency on this Apple class; where it
			// is absent, ClassNotFoundException simply leads to false.
			final Class fileManagerClass = Class.forName("com.apple.eio.FileManager");

			final Object instance = fileManagerClass.newInstance();

			final Method method = fileManagerClass.getMethod("openURL", String.class);
			method.invoke(instance, url);
			return true;
		} catch (ClassNotFoundException ex) {
			log.error("could not open URL " + url, ex);
		} catch (IllegalAccessException ex) {
			log.error("could not open URL " + url, ex);
		} catch (InstantiationException ex) {
			log.error("could not open URL " + url, ex);
		} catch (NoSuchMethodException ex) {
			log.error("could not open URL " + url, ex);
		} catch (InvocationTargetException ex) {
			log.error("could not open URL " + url, ex);
		}

		return false;
	}
}
