/*
 * Loads the shipped help contents through HelpAction and walks every entry depth first, opening
 * each target through the class loader so that a missing page fails the test.
 */
package talvatra;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.util.Iterator;

import org.junit.Test;

public class HelpContentsTest {
  /**
   * Help > Help Topics: the contents that ship are read, and every page they name is found.
   */
  @Test
  public void shippedContentsNameExistingPages() throws Exception {
    TocLoader toc = HelpAction.loadToc();
    assertNotNull(toc);
    UrlResolver resolver = new UrlResolver(HelpAction.class.getClassLoader());
    assertResolves(toc.getToc(), resolver);
    // At least one top entry is required, since an empty contents tree would pass the walk with no
    // pages checked.
    assertTrue(toc.getToc().getChildList().size() > 0);
  }

  private static void assertResolves(TocEntry entry, UrlResolver resolver) throws Exception {
    // Entries without a target are only checked through their children.
    if (entry.getTarget() != null) {
      // Opening the stream is enough to prove the page exists; it is closed at once because its
      // content is not read.
      InputStream page = resolver.resolve(entry.getTarget()).openStream();
      page.close();
    }
    for (Iterator it = entry.getChildList().iterator(); it.hasNext();) {
      assertResolves((TocEntry) it.next(), resolver);
    }
  }
}
