/*
 * Tests of the settings classes on their own, without the program. `roundTrip` writes a settings
 * object to an XML document through a type registry and reads it back through the same registry,
 * so the assertions compare the read copy with the values set. Other tests cover `StateHelper`'s
 * fallback for names it cannot map, the checkout-directory history, a `ProfileSelection` editing
 * session and the merge options page, the `DateFormats` helpers, and spell dictionaries built from
 * temporary files. `button` finds a Swing button by its label.
 */
package talvatra;

import static talvatra.TestRepository.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The settings stores: values written and read back through the settings' own registry, defaults
 * for missing keys, editing sessions, date patterns and the spell-check dictionaries.
 */
public class SettingsStoreTest {

  /**
   * The registry maps the settings class to a stored name when writing and builds the object again
   * when reading; the caller casts the result back to its own class.
   */
  private static Persistable roundTrip(Persistable settings, TypeRegistry registry) throws Exception {
    return XmlPersistence.read(XmlPersistence.toDocument(settings, "test", registry), registry, XmlOptions.defaults());
  }

  @Test
  public void updateCheckSettingsAreReadBackAndMissingKeysKeepDefaults() throws Exception {
    UpdateCheckSettings settings = new UpdateCheckSettings();
    settings.setEnabled(false);
    // An exact millisecond value is used, so the comparison after reading shows that no precision
    // was lost.
    settings.setLastCheckTime(new Date(1234567890000L));
    settings.setCheckInterval(CheckInterval.DAILY);

    UpdateCheckSettings read = (UpdateCheckSettings) roundTrip(settings, UpdateCheckSettings.createSettingsDescriptor());
    assertFalse(read.isEnabled());
    assertEquals(new Date(1234567890000L), read.getLastCheckTime());
    assertSame(CheckInterval.DAILY, read.getCheckInterval());

    // Fresh settings store no dates and the default interval; reading them gives the defaults back.
    UpdateCheckSettings fresh = (UpdateCheckSettings) roundTrip(new UpdateCheckSettings(), UpdateCheckSettings.createSettingsDescriptor());
    assertTrue(fresh.isEnabled());
    assertNull(fresh.getLastCheckTime());
    // Each key missing from the document is read back as the default of a freshly built object.
    assertSame(CheckInterval.DEFAULT, fresh.getCheckInterval());
  }

  @Test
  public void namedValuesFallBackToCurrentForUnknownOrMissingNames() throws Exception {
    DefaultTypeRegistry registry = new DefaultTypeRegistry();
    registry.registerWithClass("StartupSettings", StartupSettings.class, new StartupSettingsFactory());
    StartupSettings settings = new StartupSettings();
    settings.setStartupMode(StartupMode.OPEN_LAST_PROJECT);
    assertSame(StartupMode.OPEN_LAST_PROJECT, ((StartupSettings) roundTrip(settings, registry)).getStartupMode());

    XmlDocument document = XmlPersistence.toDocument(settings, "test", registry);
    // Every `getString` call returns a name that no constant has, so both helpers below must fall
    // back to the default they are given.
    StateReader unknown = new XmlStateReader(document.getRootElement(), registry, registry) {
      public String getString(String key, String defaultValue) {
        return "no-such-mode";
      }
    };
    // `readValue` takes the list of allowed values, and `read` takes the enum class; in both cases
    // the unknown name gives the supplied default.
    assertSame(StartupMode.DO_NOTHING, StateHelper.readValue(unknown, "startupMode", StartupMode.DO_NOTHING, StartupMode.ALL));
    assertSame(ExportFormat.HTML, StateHelper.read(unknown, "exportFormat", ExportFormat.HTML, ExportFormat.class));
    StateReader html = new XmlStateReader(document.getRootElement(), registry, registry) {
      public String getString(String key, String defaultValue) {
        return "html";
      }
    };
    // The lowercase stored name "html" maps to `ExportFormat.HTML`, which wins over the default
    // XML, so a known name is not replaced by the default.
    assertSame(ExportFormat.HTML, StateHelper.read(html, "exportFormat", ExportFormat.XML, ExportFormat.class));
  }

  @Test
  public void checkoutDirectoriesAreNewestFirstWithoutDuplicatesAndAtMostTen() throws Exception {
    CheckoutSettings settings = new CheckoutSettings();
    // Adding /wc0 to /wc11 newest first and keeping ten leaves /wc11 down to /wc2. Adding /wc5
    // again moves it to the front instead of adding a second copy, which gives the expected list.
    for (int i = 0; i < 12; i++) {
      settings.addPreviousCheckoutDirectory("/wc" + i);
    }
    settings.addPreviousCheckoutDirectory("/wc5");
    settings.setCheckoutDirectoryType(CheckOutTargetMode.DIRECT);

    DefaultTypeRegistry registry = new DefaultTypeRegistry();
    registry.registerWithClass("CheckoutSettings", CheckoutSettings.class, new CheckoutSettingsFactory());
    CheckoutSettings read = (CheckoutSettings) roundTrip(settings, registry);
    assertEquals(Arrays.asList("/wc5", "/wc11", "/wc10", "/wc9", "/wc8", "/wc7", "/wc6", "/wc4", "/wc3", "/wc2"),
        read.getPreviousCheckoutDirectories());
    assertSame(CheckOutTargetMode.DIRECT, read.getCheckoutDirectoryType());
  }

  @Test
  public void editingSessionChangesTheOriginalOnlyOnCommit() {
    MergeSettings original = new MergeSettings();
    // The session edits a copy made from the schema, so changes made through `getValue` do not
    // touch `original` yet.
    ProfileSelection session = new ProfileSelection(original, MergeSettings.createSettingsSchema());
    MergeSettings copy = (MergeSettings) session.getValue();
    // Turning compare-with-base off shows on the settings as `isActive()` becoming false, as the
    // assertions after the commit check.
    copy.setCompareWithBase(false);
    copy.getCompareSettings().getIgnoreWhitespacesFlag().setValue(true);
    assertTrue(original.isActive());
    assertFalse(original.isIgnoreWhitespace());

    // The commit copies the edited values into `original`; after `close` the session holds no
    // value.
    session.commit();
    assertFalse(original.isActive());
    assertTrue(original.isIgnoreWhitespace());
    session.close();
    assertNull(session.getValue());
  }

  /**
   * The conflict solver's View > Settings (MergeOptionsPage): its edits reach the solver's settings
   * on apply, and the stored merge settings only when applied globally.
   */
  @Test
  public void mergeOptionsPageAppliesToTheSolverAndGloballyToTheStoredSettings() throws Exception {
    final MergeSettings stored = new MergeSettings();
    // `solver` holds the settings the conflict solver uses, built over `stored`; the page edits
    // them through it.
    final ProfileSelection solver = MergeSettings.createConfigurator(stored);
    final MergeOptionsPage page = new MergeOptionsPage(solver);
    SwingUtilities.invokeAndWait(() -> {
      JComponent panel = page.getPanel();
      // `load` fills the controls from the settings before the test changes two check boxes;
      // `save` then takes them back into the page's state.
      page.load();
      button(panel, CompareStrings.getIgnoreWhitespaceLabel()).setSelected(true);
      button(panel, TextLabels.compareWithBaseLabel()).setSelected(false);
      page.save();
      // `apply(false)` updates only the solver's settings, so `stored` must still have whitespace
      // ignoring off.
      page.apply(false);
    });
    MergeSettings used = (MergeSettings) solver.getSettings();
    assertTrue(used.isIgnoreWhitespace());
    assertFalse(used.isActive());
    assertFalse(stored.isIgnoreWhitespace());

    // `apply(true)` carries the same edits on to the stored merge settings.
    SwingUtilities.invokeAndWait(() -> page.apply(true));
    assertTrue(stored.isIgnoreWhitespace());
    assertFalse(stored.isActive());
  }

  /**
   * The search is depth-first and matches an exact label; it returns null when no button has that
   * label.
   */
  private static AbstractButton button(Container container, String text) {
    for (Component child : container.getComponents()) {
      if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
        return (AbstractButton) child;
      }
      AbstractButton found = child instanceof Container ? button((Container) child, text) : null;
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  @Test
  public void datePatternsAreWidenedCheckedAndRejected() {
    // The two-digit year pattern is widened to four digits, and a pattern without seconds gets
    // ":ss" added; the second argument does not show in either result.
    assertEquals("dd.MM.yyyy", DateFormats.adjustPattern(new SimpleDateFormat("dd.MM.yy"), "yyyy-MM-dd"));
    assertEquals("HH:mm:ss", DateFormats.adjustPattern(new SimpleDateFormat("HH:mm"), "x"));
    // The letters in the second string are refused outside quotes. Quoted text is skipped, so "'on
    // day'" passes, while the unquoted "dd" uses the refused letter d and fails.
    assertTrue(DateFormats.isValidPattern("HH:mm 'on day'", "dDFEGMSwWyzZ"));
    assertFalse(DateFormats.isValidPattern("HH:mm dd", "dDFEGMSwWyzZ"));
    // 'q' is not a `SimpleDateFormat` pattern letter, so the helper returns null instead of
    // throwing.
    assertNull(DateFormats.createDateFormat("qqq"));
    // The deprecated `Date` constructor counts years from 1900 and months from zero, so the
    // arguments 101, 1, 3 give the expected text.
    assertEquals("2001-02-03", DateFormats.createFormatter(new SimpleDateFormat("yyyy-MM-dd")).format(new Date(101, 1, 3)));
  }

  @Test
  public void dictionariesCheckWordsAndTheUserDictionaryKeepsAddedWords() throws Exception {
    File dir = Files.createTempDirectory("dict").toFile();
    // A Hunspell-style pair of files: the affix file sets the encoding, and the .dic file starts
    // with its word count, 2, followed by one word per line.
    write(new File(dir, "xx.aff"), "SET UTF-8\n");
    write(new File(dir, "xx.dic"), "2\nhello\nworld\n");
    File personal = new File(dir, "my-words.dic");
    write(personal, "talvatra\n");
    DictionaryEntry entry = new DictionaryEntry();
    entry.setName("xx");
    entry.setFile(new File(dir, "xx.dic"));

    // The loader gets one dictionary entry and the personal word file, which backs the user
    // dictionary.
    SpellDictionaryLoader loader = new SpellDictionaryLoader(Collections.singletonList(entry), personal);
    assertTrue(loader.getDictionary(entry).isCorrect("hello"));
    assertFalse(loader.getDictionary(entry).isCorrect("helo"));
    assertTrue(loader.getUserDictionary().isCorrect("talvatra"));
    loader.getUserDictionary().addWord("svnkit");
    // `addWord` writes the word to the personal file straight away, since the file read back as
    // UTF-8 already holds it.
    assertTrue(new String(Files.readAllBytes(personal.toPath()), "UTF-8").contains("svnkit"));
    // A loader built with no arguments has no user dictionary at all.
    assertNull(new SpellDictionaryLoader().getUserDictionary());
  }
}
