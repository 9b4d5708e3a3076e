/*
 * Writes log revisions as XML in the shape of a Subversion log. create opens the root log element,
 * writeEntry adds one logentry element per revision, and finish closes the root and the writer.
 * Calls must come in that order, since finish ends the one element that create leaves open.
 */
package talvatra;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.tmatesoft.svn.core.internal.util.SVNDate;

class LogXmlWriter {
  private final XmlWriter2 xml;
  private final boolean withPaths;

  public static LogXmlWriter create(final OutputStream os, final boolean withPaths) {
    final XmlWriter2 x = new XmlWriter2(os, "UTF-8");
    x.startElement("log");
    return new LogXmlWriter(x, withPaths);
  }

  private LogXmlWriter(final XmlWriter2 xml, final boolean withPaths) {
    this.xml = xml;
    this.withPaths = withPaths;
  }

  public void writeEntry(final LogRevision2 entry) {
    this.xml.startElement("logentry");

    this.xml.writeAttribute("revision", String.valueOf(entry.getRevision()));

    String author = entry.getAuthor();
    if (author != null)
      writeElement(this.xml, "author", author);

    Date date = entry.getDate();
    if (date != null) {
      // Dates use SVNKit's SVNDate formatting; author and date are left out when null.
      writeElement(this.xml, "date", SVNDate.formatDate(date));
    }

    List changes = entry.getChanges();
    // The paths block is written only when paths were asked for and the revision has at least one
    // change.
    if (this.withPaths && changes.size() > 0) {
      this.xml.startElement("paths");

      for (Iterator iterator = changes.iterator(); iterator.hasNext();) {
        writePath((ChangedPath)iterator.next(), entry.getRepositoryPath());
      }

      this.xml.endElement();
    }

    String message = entry.getMessage();
    writeElement(this.xml, "msg", message);

    this.xml.endElement();
  }

  public void finish() throws IOException {
    try {
      // The writer is closed even if ending the root element fails.
      this.xml.endElement();
    } finally {
      this.xml.close();
    }
  }

  private void writePath(final ChangedPath path, final RepositoryPath target) {
    this.xml.startElement("path");

    NodeType kind = path.getNodeKind();
    if (kind == NodeType.FILE)
      this.xml.writeAttribute("kind", "file");
    else if (kind == NodeType.DIRECTORY)
      this.xml.writeAttribute("kind", "dir");

    FixedRevisionLocation copyFrom = path.getCopyFrom();
    if (copyFrom != null) {
      PathNode node = copyFrom.getLocation().relativeTo(target);
      // The copy source is written relative to the entry's repository path, and checkNotNull
      // requires that relative node to exist.
      this.xml.writeAttribute("copyfrom-path", Preconditions.checkNotNull(node).getPathString());
      this.xml.writeAttribute("copyfrom-rev", String.valueOf(copyFrom.getRevision()));
    }

    ChangeAction2 action = path.getAction();

    String actionStr;
    // Copies are written as plain adds, "A", because the Subversion log codes are only A, D, M and
    // R; the copy shows through the copyfrom attributes instead.
    if (action == ChangeAction2.ADDED || action == ChangeAction2.COPIED)
      actionStr = "A";
    else if (action == ChangeAction2.DELETED)
      actionStr = "D";
    else if (action == ChangeAction2.MODIFIED)
      actionStr = "M";
    else if (action == ChangeAction2.REPLACED)
      actionStr = "R";
    else
      throw new ConflictException();

    this.xml.writeAttribute("action", actionStr);
    // Paths get a leading slash; for example, trunk/a.txt becomes /trunk/a.txt.
    this.xml.writeText("/" + path.getPathString(), false);

    this.xml.endElement();
  }

  private static void writeElement(final XmlWriter2 xml, final String element, final String text) {
    xml.startElement(element);
    xml.writeText(text, false);
    xml.endElement();
  }
}
