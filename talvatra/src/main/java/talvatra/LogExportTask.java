/*
 * Builds a DOM in the layout of "svn log --xml" from the given entries and writes it to the output
 * file through a JAXP Transformer. execute is the entry point. It calls createDocument inside its
 * try block, so parser setup errors are handled like transform errors. createDocument unwraps each
 * entry through LogEntry.getEntry, and fills each element with createPath and addText.
 */
package talvatra;

import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes log entries to a file: as XML in the form of "svn log --xml", optionally with the
 * changed paths, and, given a style sheet, transformed by it (HTML, plain text or the user's own
 * format). Failures are shown to the owner of the export dialog.
 */
final class LogExportTask implements Callback {
  private static final Logger2 LOG = LoggerFactory2.getLogger("talvatra.log.export");

  private final List entries;
  private final boolean includeChangedPaths;
  private final URL styleSheet;
  private final File outputFile;
  private final ValueSource owner;

  LogExportTask(List entries, boolean includeChangedPaths, URL styleSheet, File outputFile, ValueSource owner) {
    this.entries = entries;
    this.includeChangedPaths = includeChangedPaths;
    this.styleSheet = styleSheet;
    this.outputFile = outputFile;
    this.owner = owner;
  }

  public void execute(ExecutionSettings settings, CancelFlag2 cancelFlag) {
    settings.setText("Exporting " + entries.size() + " revisions to " + outputFile);
    try {
      // The style sheet is read from the URL's string form as a system id. Without one, the
      // factory's default transformer copies the DOM unchanged, so the file holds the plain XML.
      final Transformer transformer = styleSheet != null
          ? TransformerFactory.newInstance().newTransformer(new StreamSource(styleSheet.toString()))
          : TransformerFactory.newInstance().newTransformer();
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      // Both failure kinds go to ErrorHandler with the dialog owner and the export logger; the
      // partly written file is not removed here.
      transformer.transform(new DOMSource(createDocument()), new StreamResult(outputFile));
    } catch (TransformerException | ParserConfigurationException e) {
      ErrorHandler.handleIoError(e, owner, LOG);
    }
  }

  /**
   * One logentry element per entry with revision, author, date (UTC), the changed paths when
   * asked for, and the message.
   */
  Document createDocument() throws ParserConfigurationException {
    final Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    final Element log = document.createElement("log");
    document.appendChild(log);
    // Milliseconds are followed by a literal "000Z" to give six fractional digits, so 12:00:05.123
    // UTC becomes "T12:00:05.123000Z". The zone must be UTC for that Z to hold.
    final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'000Z'");
    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    for (Iterator it = entries.iterator(); it.hasNext();) {
      // Every element of entries must implement LogEntry, or the cast throws.
      final LogRevision2 revision = ((LogEntry) it.next()).getEntry();
      final Element entry = document.createElement("logentry");
      entry.setAttribute("revision", String.valueOf(revision.getRevision()));
      // author and date are left out when null, while msg is always written, empty when there is
      // no message.
      if (revision.getAuthor() != null) {
        addText(document, entry, "author", revision.getAuthor());
      }
      if (revision.getDate() != null) {
        addText(document, entry, "date", dateFormat.format(revision.getDate()));
      }
      // A revision without changes still gets an empty paths element.
      if (includeChangedPaths) {
        final Element paths = document.createElement("paths");
        for (Iterator changes = revision.getChanges().iterator(); changes.hasNext();) {
          paths.appendChild(createPath(document, (ChangedPath) changes.next()));
        }
        entry.appendChild(paths);
      }
      addText(document, entry, "msg", revision.getMessage() != null ? revision.getMessage() : "");
      log.appendChild(entry);
    }
    return document;
  }

  private static Element createPath(Document document, ChangedPath change) {
    final Element path = document.createElement("path");
    final ChangeAction2 action = change.getAction();
    // Any action other than DELETED, MODIFIED or REPLACED is written as "A", so COPIED shows as an
    // add with copyfrom attributes.
    path.setAttribute("action", action == ChangeAction2.DELETED ? "D" : action == ChangeAction2.MODIFIED ? "M"
        : action == ChangeAction2.REPLACED ? "R" : "A");
    // An unknown (null) kind omits the attribute; every non-directory kind is written as "file".
    if (change.getNodeKind() != null) {
      path.setAttribute("kind", change.getNodeKind() == NodeType.DIRECTORY ? "dir" : "file");
    }
    if (change.getCopyFromPath() != null) {
      path.setAttribute("copyfrom-path", change.getCopyFromPath().toString());
      // copyfrom-rev is written only together with copyfrom-path.
      path.setAttribute("copyfrom-rev", String.valueOf(change.getCopyFromRevision()));
    }
    // The leading '/' makes a path such as trunk/a.txt read /trunk/a.txt.
    path.appendChild(document.createTextNode("/" + change.getPathString()));
    return path;
  }

  private static void addText(Document document, Element parent, String name, String text) {
    final Element element = document.createElement(name);
    element.appendChild(document.createTextNode(text));
    parent.appendChild(element);
  }
}
