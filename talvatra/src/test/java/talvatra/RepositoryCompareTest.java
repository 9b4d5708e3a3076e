package talvatra;

import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Repository > Browse, Query > Compare is a professional job: without a licence the browser does
 * not offer it (its menu item shows "(Pro)" and stays disabled).
 */
public class RepositoryCompareTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void theFreeEditionOffersNoCompare() {
    final ProfessionalLicense license = new ProfessionalLicense(folder.getRoot(), LoggerFactory2.getLogger("test.license"));
    license.loadInfo();
    assertNull(CompareAction2.create(new BrowserSelection(license.getLicenseInfo()), null, null, null, null));
  }
}
