/*
 * Tests two ways of filtering. filterEntries takes a list, a NameProvider that maps each entry to
 * its name, a pattern and browser settings whose pattern type picks plain text, wildcard or
 * regular expression. The factory-built filter tests one text through matches. The expected
 * results show that case is ignored in both, and that an empty or unfinished pattern does not
 * throw.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * Edit > Filter and the revision graph's search: names are matched as plain text, wildcards or a
 * regular expression, as the browser settings say, ignoring case.
 */
public class TextFilterTest {
  /**
   * The three names differ in case and suffix, so each pattern type picks a different subset.
   */
  private static final List NAMES = Arrays.asList(new String[] {"Main.java", "main.c", "README"});

  @Test
  public void filtersNamesByThePatternTypeOfTheSettings() {
    TextFilter filter = new TextFilter(new NameProvider() {
      public String getName(Object node) {
        return (String) node;
      }
    });
    // SIMPLE: "MAIN" is found in both names containing main in any case, but not in README.
    assertEquals(Arrays.asList(new String[] {"Main.java", "main.c"}), filter.filterEntries(NAMES, "MAIN", true, settings(FileSearchPatternType.SIMPLE)));
    // WILDCARD "*.?" needs the whole name to end in a dot and exactly one character: main.c fits,
    // while Main.java has four characters after the dot.
    assertEquals(Collections.singletonList("main.c"), filter.filterEntries(NAMES, "*.?", true, settings(FileSearchPatternType.WILDCARD)));
    assertEquals(Collections.singletonList("README"), filter.filterEntries(NAMES, "^r.*e$", true, settings(FileSearchPatternType.REGEX)));
    // a regular expression being typed is not yet valid: nothing matches meanwhile
    assertEquals(Collections.EMPTY_LIST, filter.filterEntries(NAMES, "(main", true, settings(FileSearchPatternType.REGEX)));
    // An empty pattern keeps every entry, in the given order.
    assertEquals(NAMES, filter.filterEntries(NAMES, "", true, settings(FileSearchPatternType.REGEX)));
  }

  @Test
  public void wildcardsMatchTheWholeTextAndPlainTextAnyPart() {
    // With the third argument true the wildcard must match the whole text: "rel*" fits "Release
    // 1.0" with case ignored, but not "prerelease", whose start differs.
    TextFilter wildcard = TextFilterFactory.create(false, false, true).build("rel*");
    assertTrue(wildcard.matches("Release 1.0"));
    assertFalse(wildcard.matches("prerelease"));
    // With the third argument false the star is plain text, and the pattern only has to occur
    // somewhere.
    assertTrue(TextFilterFactory.create(false, false, false).build("rel*").matches("a rel* b"));
    // The same letters in another case fail once the first argument is true, so that argument
    // makes the comparison case-sensitive.
    assertFalse(TextFilterFactory.create(true, false, false).build("REL").matches("release"));
  }

  private static BrowserListener settings(final FileSearchPatternType type) {
    return new BrowserListener() {
      public boolean isShowFileDirectoryToolTips() {
        return false;
      }

      public FileSearchPatternType getFileSearchPatternType() {
        return type;
      }
    };
  }
}
