/*
 * Builds two log rows in memory, r6 by bob and then r5 by alice, and runs LogExportTask on them
 * twice. The first run writes XML, and the checks cover the escaping of markup in the message, the
 * epoch date format, the absence of changed paths and the order of the rows. The second run turns
 * the same rows into text through the svn-log-text.xsl resource, with changed paths, and reads
 * back the r5 header, its changed path and its message.
 */
package talvatra;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Query > Log > Export: the log's revisions written as XML, or as text through the shipped style
 * sheet.
 */
public class LogExportTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void exportsRevisionsAsXmlAndAsText() throws IOException {
    RepositoryLocation root = RepositoryLocation.of("file:///repo");
    // A modification of trunk/a.txt with no copy source, the -1 standing for no copy revision; it
    // becomes the "M /trunk/a.txt" line in the text export.
    ChangedPath change = new ChangedPath(root, RepositoryPath.of("trunk/a.txt"), ChangeAction2.MODIFIED, NodeType.FILE, null, -1);
    // new Date(0) is the epoch, written as 1970-01-01T00:00:00.000000Z; the message holds <, > and
    // & so the XML must escape them.
    LogRevision2 older = new LogRevision2("alice", new Date(0), "Fix <bug> & more", 5, root, root, Collections.singletonList(change));
    // 86400000 ms is exactly one day after the epoch.
    LogRevision2 newer = new LogRevision2("bob", new Date(86400000L), "Second", 6, root, root, Collections.emptyList());
    // The rows are given newest first and the export keeps that order, so revision="6" is found
    // before revision="5".
    List rows = Arrays.asList(new LogRevision(root, root, newer, true, Collections.emptyList()),
        new LogRevision(root, root, older, true, Collections.emptyList()));
    ExecutionSettings progress = new FileToSvnPathConverter();

    File xml = folder.newFile("log.xml");
    // false leaves out the changed paths, which the <paths check confirms.
    new LogExportTask(rows, false, null, xml, null).execute(progress, null);
    String written = read(xml);
    assertTrue(written, written.contains("<logentry revision=\"6\">"));
    assertTrue(written, written.contains("<author>alice</author>"));
    assertTrue(written, written.contains("<date>1970-01-01T00:00:00.000000Z</date>"));
    assertTrue(written, written.contains("<msg>Fix &lt;bug&gt; &amp; more</msg>"));
    assertFalse("no changed paths unless asked for", written.contains("<paths"));
    assertTrue(written.indexOf("revision=\"6\"") < written.indexOf("revision=\"5\""));

    File text = folder.newFile("log.txt");
    // true adds the changed paths, and the style sheet renders each entry as an "r5 | alice |
    // date" header followed by its changed paths and its message, with the XML escapes undone.
    new LogExportTask(rows, true, LogExportTask.class.getResource("/svn-log-text.xsl"), text, null).execute(progress, null);
    written = read(text);
    assertTrue(written, written.contains("r5 | alice | 1970-01-01T00:00:00.000000Z"));
    assertTrue(written, written.contains("Changed paths:\n   M /trunk/a.txt"));
    assertTrue(written, written.contains("Fix <bug> & more"));
    assertTrue(written, written.contains("r6 | bob"));
  }

  private static String read(File file) throws IOException {
    return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
  }
}
