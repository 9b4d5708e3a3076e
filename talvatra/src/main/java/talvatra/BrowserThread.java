package talvatra;

import java.io.IOException;

/**
 * Starts a browser on a URL and waits for it in the background; a failure is only logged.
 */
final class BrowserThread extends Thread {
	private static final Logger2 log = LoggerFactory2.getLogger("q.browserLauncher");

	private final String browser;
	private final String url;

	BrowserThread(String browser, String url) {
		super("Browser " + browser);
		this.browser = browser;
		this.url = url;
	}

	public void run() {
		try {
			Process process = new ProcessBuilder(browser, url).redirectErrorStream(true)
					.redirectOutput(ProcessBuilder.Redirect.INHERIT).start();
			process.getOutputStream().close();
			int result = process.waitFor();
			if (result != 0) {
				log.error("Browser " + browser + " exited with " + result + " for " + url);
			}
		} catch (IOException ex) {
			log.error("Could not start browser " + browser + " for " + url, ex);
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
		}
	}
}
