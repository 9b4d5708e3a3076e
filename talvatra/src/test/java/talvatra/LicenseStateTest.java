/*
 * Exercises the license handling against a temporary folder. With no license file, every query
 * reports the invalid, perpetual foundation state and nothing is written to disk. A well-formed
 * file that cannot be verified is refused, reported as a forced result and renamed to its expired
 * name. The parser refuses text lacking the begin or end marker, text containing a line without a
 * key, and even marker-framed text with a single key line, and each kind of result reaches its own
 * visitor method.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LicenseStateTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Each call builds a fresh license object over the test's own folder, so no state passes between
   * tests.
   */
  private ProfessionalLicense license() {
    return new ProfessionalLicense(folder.getRoot(), LoggerFactory2.getLogger("test.license"));
  }

  @Test
  public void withoutLicenseFileTheProgramIsTheFreeEditionAndMakesNoFile() {
    ProfessionalLicense license = license();
    assertNull(license.loadInfo());
    LicenseInfo info = license.getLicenseInfo();
    assertFalse(info.isValid());
    assertFalse(info.isDemo());
    assertTrue(info.isPerpetual());
    assertEquals("foundation", info.getEditionName());
    assertFalse(license.getOptions().isEnabled());
    assertFalse(license.findValidFile());
    assertFalse(license.getInfoFile().exists());
    // The folder listing stays empty, showing that none of the queries above created a file.
    assertEquals(0, folder.getRoot().list().length);
  }

  @Test
  public void aWellFormedLicenseFileIsRefusedAndMovedAside() throws IOException {
    ProfessionalLicense license = license();
    File file = license.getInfoFile();
    // The file has both markers and a full set of fields, so its refusal comes from verification
    // rather than from a missing marker.
    FileOutputStream out = new FileOutputStream(file);
    out.write(("----- BEGIN TALVATRA LICENSE -----\nName: Someone\nEdition: Enterprise\nUsers: 50\n"
        + "Free-Updates-Until: 2099-01-01\nSignature: 0123abcd\n----- END TALVATRA LICENSE -----\n")
        .getBytes(StandardCharsets.UTF_8));
    out.close();

    try {
      license.readInfo(file);
      fail("an unverifiable license was accepted");
    } catch (LicenseException expected) {
    }

    // loadInfo, unlike readInfo, does not throw here: it reports the failure as a forced result
    // with no info.
    InfoResult result = license.loadInfo();
    assertTrue(result.isForced());
    assertNull(result.getInfo());
    assertFalse(license.getInfo().isValid());
    // The refused file is gone from its own name, and a file now sits at the name getExpiredName
    // derives from its absolute path.
    assertFalse(file.exists());
    assertTrue(new File(LicenseConstants.getExpiredName(file.getAbsolutePath())).isFile());
  }

  @Test
  public void parserRefusesFilesWithoutMarkersOrWithBadLines() throws IOException {
    String[] texts = {
        "Name: Someone\n",
        "BEGIN\nName: Someone\n",
        "BEGIN\nno key here\nEND\n",
        "BEGIN\nName: Someone\nEND\n",
    };
    // Each text must throw LicenseException, and the failure message shows the text that was
    // accepted.
    for (int i = 0; i < texts.length; i++) {
      try {
        new LicenseParser("BEGIN", "END").parse(new ByteArrayInputStream(texts[i].getBytes(StandardCharsets.UTF_8)));
        fail("accepted: " + texts[i]);
      } catch (LicenseException expected) {
      }
    }
  }

  @Test
  public void resultsReachTheirVisitorCallback() {
    final StringBuilder calls = new StringBuilder();
    ResultVisitor visitor = new ResultVisitor() {
      public void valid() { calls.append("valid "); }
      public void updated() { calls.append("updated "); }
      public void absent() { calls.append("absent "); }
      public void stale() { calls.append("stale "); }
      public void readOnly() { calls.append("readOnly "); }
      public void failed() { calls.append("failed "); }
    };
    // One result of each kind, in the same order as the expected call string.
    InfoResult[] results = {InfoResult.ofInfo(new LicenseInfo()), InfoResult.ofUpdated(new LicenseInfo()),
        InfoResult.absent(), InfoResult.stale(), InfoResult.ofReadOnly(false), InfoResult.failed()};
    for (int i = 0; i < results.length; i++) {
      results[i].accept(visitor);
    }
    assertEquals("valid updated absent stale readOnly failed ", calls.toString());
  }
}
