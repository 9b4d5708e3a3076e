/*
 * Serves a line-based states protocol over one reader and writer pair. serve loops over requests:
 * it collects decoded path lines until a blank line and hands them to the StateProcessor. It
 * answers with one escaped path, a tab and a state code per relevant file, followed by a blank
 * line, or with a not-applicable block. The loop ends when input ends or the socket closes, and
 * other IO errors propagate to the caller.
 */
package talvatra;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class StateProtocolServer {
  private static final Logger2 log = LoggerFactory2.getLogger("statuscache.shellintegration");

  private final StateProcessor processor;
  private final BufferedReader input;
  private final OutputStreamWriter output;
  private final StatusCacheHome root;

  public StateProtocolServer(@NotNull StateProcessor processor, @NotNull BufferedReader input, @NotNull OutputStreamWriter output, StatusCacheHome root) {
    this.processor = processor;
    this.input = input;
    this.output = output;
    this.root = root;
  }

  public void serve() throws IOException {
    final String context = ActionNames.identify(this);
    log.info("States sender started (" + context + ")");
    // Paths are compared in lower case against this prefix of the cache home directory; without a
    // home, a fixed fallback prefix is used.
    final String prefix = (root != null) ? root.getDirectory().getAbsolutePath().toLowerCase() : "\\\\\\\\\\";
    // Set when a request holds a path outside the prefix. It only controls debug logging and
    // starts true so that the first wait is logged.
    boolean anythingNew = true;
    while (true) {
      try {
        if (anythingNew) log.debug("Waiting for states (" + context + ")");
        anythingNew = false;
        final List paths = new ArrayList();
        String line;
        // A blank line ends one request, and null means the client closed its input.
        for (line = input.readLine(); line != null && line.length() > 0; line = input.readLine()) {
          final String path = ParamDecoder.decode(line);
          // A line reading get-states is the command, not a path, and is skipped wherever it
          // appears.
          if (path.trim().equals("get-states")) continue;
          paths.add(path);
          anythingNew |= !path.toLowerCase().startsWith(prefix);
        }
        if (line == null) {
          log.info("Input stream ended (" + context + ")");
          break;
        }
        if (anythingNew) log.debug("Received states (" + context + ")");
        final List relevant = new ArrayList();
        final Map states = new HashMap();
        // The processor fills relevant with File objects and states with their FileStates, and
        // writeStates casts to both types.
        if (processor.process(paths, relevant, states)) {
          writeStates(relevant, states, output, (anythingNew) ? context : null);
        } else {
          // Reply when the processor declines the request; it still ends with a blank line.
          output.write("not applicable\n\n");
          output.flush();
        }
      } catch (SocketException e) {
        log.info("Socket closed (" + context + ")");
        break;
      }
    }
  }

  private static void writeStates(List paths, Map states, OutputStreamWriter output, String context) throws IOException {
    for (Iterator iterator = paths.iterator(); iterator.hasNext();) {
      final File path = (File)iterator.next();
      // A root path has no parent and counts as its own parent, which keeps it out of the
      // nonrelevant case.
      final File parent = (path.getParentFile() != null) ? path.getParentFile() : path;
      FileState state = (FileState)states.get(path);
      final FileState parentState = (FileState)states.get(parent);
      final String code;
      if (state == null || state == FileState.UNKNOWN) {
        code = FileState.UNKNOWN.getLabel();
      } else if (!CompareUtils.equalsNullSafe(parent, path) && state == parentState && parentState == FileState.IGNORED) {
        code = "nonrelevant";
      } else {
        code = state.getLabel();
      }
      if (context != null) {
        if (log.isDebugEnabled()) {
          log.debug("Sending for '" + path + "' status '" + code + "' (" + context + ").");
        }
      }
      String result = path.getAbsolutePath();
      while (result.endsWith(File.separator)) result = result.substring(0, result.length() - 1);
      output.write(escape(result) + "\t" + code + "\n");
    }
    // The blank line tells the client that the reply is complete.
    output.write("\n");
    output.flush();
  }

  private static String escape(String string) {
    final StringBuffer result = new StringBuffer(string.length() * 2);
    final int length = string.length();
    for (int i = 0; i < length; i++) {
      char ch = string.charAt(i);
      // Printable ASCII passes through, with backslash doubled so that it cannot be read as the
      // start of an escape. Every other char becomes backslash-u plus its hex code, padded by
      // Strings.pad.
      if (ch >= 32 && ch <= 126) {
        if (ch == '\\') {
          result.append('\\');
          result.append('\\');
          continue;
        }
        result.append(ch);
        continue;
      }
      final StringBuffer sub = new StringBuffer(6);
      sub.append(Integer.toHexString(ch));
      Strings.pad(sub, 4, 0, '0');
      sub.insert(0, "\\u");
      result.append(sub.toString());
    }
    return result.toString();
  }
}
