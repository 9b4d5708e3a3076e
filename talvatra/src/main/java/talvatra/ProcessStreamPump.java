/*
 * Drains a child process's standard output and error on two tasks run through an ActionContext2.
 * Each byte can optionally be copied to a caller-supplied stream. startPumps hands both pumps to
 * the context, then waits on a latch of two until both run() methods have begun. Each pump then
 * reads byte by byte until end of stream, logging every byte at debug level. The three public
 * entry points differ only in which of the two copy streams is non-null.
 */
package talvatra;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;

/*
 * Reads a process output stream until its end, optionally copying the data to another stream.
 */
public final class ProcessStreamPump implements Runnable {
	private final String name;

	private final InputStream input;

	private final OutputStream copy;

	/**
	 * Shared by the pair of pumps created in one startPumps call.
	 */
	private final CountDownLatch startLatch;

	/**
	 * Drains stdout and stderr of the process without keeping the data.
	 */
	public static void pump(Process process, ActionContext2 context) {
		startPumps(process, null, null, context);
	}

	public static void pumpOutput(Process process, OutputStream stdout, ActionContext2 context) {
		startPumps(process, stdout, null, context);
	}

	public static void pumpErrorTo(Process process, OutputStream stderr, ActionContext2 context) {
		startPumps(process, null, stderr, context);
	}

	private ProcessStreamPump(String name, InputStream input, OutputStream copy, CountDownLatch startLatch) {
		this.name = (String) Preconditions.checkNotNull((Object) name);
		this.input = Preconditions.checkNotNull(input);
		this.copy = copy;
		this.startLatch = Preconditions.checkNotNull(startLatch);
	}

	public void run() {
		Logger2 log = LoggerFactory2.getLogger("q.process");
		// Counted down before the first read, so startPumps can return while both readers are
		// still blocked waiting for data.
		startLatch.countDown();
		log.debug(name + " started reading");
		try {
			int chr = input.read();
			while (chr != -1) {
				if (log.isDebugEnabled()) {
					// Logs the byte in hex, plus the character itself when the value lies from 32
					// to 127.
					log.debug(name + ": " + Strings.toHex(chr, 2) + ((chr >= 32) & (chr < 128) ? (" " + (char) chr) : ""));
				}
				if (copy != null) {
					copy.write(chr);
				}
				chr = input.read();
			}
			log.debug(name + ": reached end of stream");
		}
		catch (IOException ioe) {
			// A read or copy failure ends this pump after logging; the other pump keeps running.
			log.error("error reading process output/error", ioe);
		}
	}

	private static void startPumps(final Process process, OutputStream stdout, OutputStream stderr, ActionContext2 context) {
		// The context must run the pumps concurrently, because await returns only after both have
		// started.
		CountDownLatch startLatch = new CountDownLatch(2);
		context.execute(new ProcessStreamPump("out", process.getInputStream(), stdout, startLatch));
		context.execute(new ProcessStreamPump("err", process.getErrorStream(), stderr, startLatch));

		Logger2 log = LoggerFactory2.getLogger("q.process");
		log.debug("waiting until each eater process has been started");
		try {
			startLatch.await();
		}
		catch (InterruptedException ex) {
			// After an interrupt, startPumps returns without knowing whether both pumps started.
			log.error("interrupted waiting for process-reading threads to start", ex);
		}
	}
}
