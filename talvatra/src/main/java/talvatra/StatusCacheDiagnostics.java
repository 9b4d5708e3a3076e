package talvatra;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Startup diagnostics of a standalone status cache: the runtime it runs on, and with DETAILED
 * every system property, written to the log and, when given, to a stream.
 */
final class StatusCacheDiagnostics {

  private StatusCacheDiagnostics() {
  }

  public static void configure(PrintStream out, Logger2 log, Verbosity verbosity) {
    Runtime runtime = Runtime.getRuntime();
    report(out, log, "Java " + System.getProperty("java.version") + " on " + System.getProperty("os.name") + " " + System.getProperty("os.version"));
    report(out, log, "Memory: max " + runtime.maxMemory() / 1024 / 1024 + " MB, processors " + runtime.availableProcessors());
    if (verbosity != Verbosity.DETAILED) return;
    Properties properties = System.getProperties();
    List names = new ArrayList(properties.stringPropertyNames());
    Collections.sort(names);
    for (Iterator it = names.iterator(); it.hasNext();) {
      String name = (String) it.next();
      report(out, log, name + "=" + properties.getProperty(name));
    }
  }

  private static void report(PrintStream out, Logger2 log, String line) {
    log.info(line);
    if (out != null) out.println(line);
  }
}
