package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Settings files: the known revisions of the transactions window are written by StateWriter and
 * read back through StateReader, with the type registry TransactionStore uses.
 */
public class XmlPersistenceTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Each call builds a fresh registry, so the write side and the read side use separate but equal
   * mappings. The names registered here are the ones that appear in the type attributes of the
   * XML.
   */
  private static DefaultTypeRegistry registry() {
    DefaultTypeRegistry types = new DefaultTypeRegistry();
    types.registerWithClass("TransactionKnownRevisions", RangeSet.class, new KnownRevisionsFactory());
    types.registerWithClass("TransactionKnownRevisionEntry", LongRange.class, new KnownRevisionEntryFactory());
    return types;
  }

  /**
   * Writes the raw text as UTF-8 to settings.xml in the temporary folder. newFile fails if that
   * name already exists, so each test calls this once at most.
   */
  private File write(String content) throws Exception {
    File file = folder.newFile("settings.xml");
    Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
    out.write(content);
    out.close();
    return file;
  }

  @Test
  public void knownRevisionsReadBackAsWritten() throws Exception {
    RangeSet known = new RangeSet();
    known.add(1, 5);
    known.add(10, 20);
    // The test never creates the sub directory, so the write is expected to create it.
    File file = new File(folder.getRoot(), "sub/transactions.xml");

    XmlPersistence.write(XmlPersistence.toDocument(known, "Transactions", registry()), file, "UTF-8");
    RangeSet read = (RangeSet) XmlPersistence.read(XmlPersistence.parse(file), registry(), XmlOptions.create());

    assertTrue(read.contains(1, 5));
    assertTrue(read.contains(10, 20));
    // Revisions 6 to 9 lie in the gap between the two ranges, so the read must keep the ranges
    // apart rather than join them into 1 to 20.
    assertFalse(read.contains(6, 9));
  }

  @Test
  public void unknownClassCannotBeWritten() {
    try {
      // An empty registry has no mapping for RangeSet, so the conversion to a document fails at
      // once.
      XmlPersistence.toDocument(new RangeSet(), "Transactions", new DefaultTypeRegistry());
      fail();
    } catch (KeywordFormatException expected) {
      // the registry knows no RangeSet
    }
  }

  @Test
  public void valueOfAnotherTypeFailsTheRead() throws Exception {
    // The from field is declared as a String holding "one" rather than a long.
    File file = write("<node name=\"\" type=\"TransactionKnownRevisionEntry\">"
        + "<value name=\"from\" type=\"String\" value=\"one\"/></node>");
    try {
      XmlPersistence.read(XmlPersistence.parse(file), registry(), XmlOptions.create());
      fail();
    } catch (KeywordFormatException expected) {
      // a long was asked for
    }
  }

  @Test
  public void unparsableValueKeepsTheDefault() throws Exception {
    // The declared type is correct, but "x7" cannot be parsed as a long.
    File file = write("<node name=\"\" type=\"TransactionKnownRevisionEntry\">"
        + "<value name=\"from\" type=\"long\" value=\"x7\"/><value name=\"to\" type=\"long\" value=\"9\"/></node>");

    LongRange range = (LongRange) XmlPersistence.read(XmlPersistence.parse(file), registry(), XmlOptions.create());

    // The bad from value is skipped without an exception and keeps its default of 0, while the
    // valid to value of 9 is still read.
    assertEquals(0, range.getFrom());
    assertEquals(9, range.getTo());
  }

  @Test
  public void malformedXmlAndMissingFilesFail() throws Exception {
    try {
      // The unclosed tag is reported as an XmlElementException.
      XmlPersistence.parse(write("<node name=\"\""));
      fail();
    } catch (XmlElementException expected) {
      // reported as a corrupt file
    }
    try {
      // A missing file surfaces as a plain FileNotFoundException rather than an
      // XmlElementException.
      XmlPersistence.parse(new File(folder.getRoot(), "missing.xml"));
      fail();
    } catch (java.io.FileNotFoundException expected) {
      // only logged by the callers
    }
  }
}
