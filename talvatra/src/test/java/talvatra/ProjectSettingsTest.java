/*
 * Checks that a project's working-copy and commit settings survive a round trip through
 * XmlPersistence using the registry that ProjectSettings.buildRegistry builds, and that
 * ProjectSettings.applyTo carries them into ClientOptions. Each test builds its own
 * ProjectSettings over the shared PREFERENCES and changes the nested working-copy settings reached
 * through workingCopySettings. It then either writes and reads back a document, or applies the
 * settings and inspects the options. Every applyTo case gets a fresh ClientOptions from
 * ClientOptions.create, so a value set for one case cannot show up in the next.
 */
package talvatra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.tmatesoft.svn.core.wc.ISVNAddParameters;

/**
 * Project settings: the working-copy settings a project stores, read back through the project
 * registry, and handed to the client options that its SVN operations run with.
 */
public class ProjectSettingsTest {

  /**
   * Shared by every test; its resolver maps a path string to a File and back unchanged, so no path
   * variables take part in the round trips.
   */
  private static final Preferences PREFERENCES = new Preferences(new VariableResolver() {
    public File resolve(String path) {
      return new File(path);
    }

    public String toVariablePath(File path) {
      return path.getPath();
    }
  });

  private static ProjectSettings2 workingCopySettings(ProjectSettings settings) {
    return settings.getActionSettings().getWorkingCopySettings();
  }

  @Test
  public void workingCopySettingsAreReadBackThroughTheProjectRegistry() throws Exception {
    ProjectSettings settings = new ProjectSettings(PREFERENCES);
    ProjectSettings2 wc = workingCopySettings(settings);
    wc.setGlobalIgnoreOption(ExternalEditorMode.CUSTOM);
    wc.setGlobalIgnorePatterns(Arrays.asList("*.o", "build"));
    wc.setEolStyle(LineEndingStyle.nativeStyle);
    wc.setNativeEolStyle(LineEnding.CRLF);
    wc.setEolInconsistentAction(AddMode.ADD_AS_BINARY);
    wc.setKeywordSubstitution(KeywordFlags.of(true, false, true, false, false, false));
    settings.getActionSettings().getRefreshSettings().setScanRootOnly(true);

    // The same preferences build the registry that writes and reads the document; default
    // XmlOptions are used, and each field of the read object is then compared.
    TypeRegistry registry = ProjectSettings.buildRegistry(PREFERENCES);
    ProjectSettings read = (ProjectSettings) XmlPersistence.read(XmlPersistence.toDocument(settings, "test", registry), registry, XmlOptions.defaults());
    ProjectSettings2 readWc = workingCopySettings(read);
    // assertSame for the enum-like values: reading must yield the very constants that were
    // written.
    assertSame(ExternalEditorMode.CUSTOM, readWc.getGlobalIgnoreOption());
    assertEquals(Arrays.asList("*.o", "build"), readWc.getGlobalIgnorePatterns().getPatterns());
    assertSame(LineEndingStyle.nativeStyle, readWc.getEolStyle());
    assertSame(LineEnding.CRLF, readWc.getNativeEolStyle());
    assertSame(AddMode.ADD_AS_BINARY, readWc.getEolInconsistentAction());
    // This compares with equals, so the six flags must read back as a value-equal KeywordFlags.
    assertEquals(KeywordFlags.of(true, false, true, false, false, false), readWc.getKeywordSubstitution());
    assertTrue(read.getActionSettings().getRefreshSettings().isScanRootOnly());
  }

  @Test
  public void globalIgnoresComeFromTheConfigFileTheProjectOrNowhere() {
    ProjectSettings settings = new ProjectSettings(PREFERENCES);
    ProjectSettings2 wc = workingCopySettings(settings);
    wc.setGlobalIgnorePatterns(Arrays.asList("*.tmp"));

    // CUSTOM hands over the project's own list: exactly the one pattern "*.tmp" set above.
    wc.setGlobalIgnoreOption(ExternalEditorMode.CUSTOM);
    ClientOptions custom = ClientOptions.create();
    settings.applyTo(custom, true);
    assertArrayEquals(new String[] {"*.tmp"}, custom.getIgnorePatterns());

    // NONE leaves an empty array, not null.
    wc.setGlobalIgnoreOption(ExternalEditorMode.NONE);
    ClientOptions none = ClientOptions.create();
    settings.applyTo(none, true);
    assertEquals(0, none.getIgnorePatterns().length);

    // COMMAND_LINE leaves the patterns as a fresh ClientOptions has them; the expected value comes
    // from another fresh instance rather than a fixed list.
    wc.setGlobalIgnoreOption(ExternalEditorMode.COMMAND_LINE);
    ClientOptions config = ClientOptions.create();
    settings.applyTo(config, true);
    assertArrayEquals(ClientOptions.create().getIgnorePatterns(), config.getIgnorePatterns());
  }

  @Test
  public void addedFilesGetTheProjectsPropertiesAndBinaryPatternsWin() {
    ProjectSettings settings = new ProjectSettings(PREFERENCES);
    ProjectSettings2 wc = workingCopySettings(settings);
    // With the config file's auto-props off, the properties checked below are the ones these
    // settings produce.
    wc.setUseAutoPropsFromConfigFile(false);
    wc.setEolStyle(LineEndingStyle.nativeStyle);
    wc.setKeywordSubstitution(KeywordFlags.of(false, false, true, false, false, false));
    wc.setUseBinaryPatterns(true);
    wc.setBinaryPatterns(Arrays.asList("*.png"));
    wc.setNeedsLock(true);
    wc.setEolInconsistentAction(AddMode.ADD_AS_IS);
    ClientOptions options = ClientOptions.create();
    settings.applyTo(options, true);

    // The text file gets the native EOL style, the one keyword flag set above rendered as "Id",
    // and needs-lock as "*".
    Map text = options.applyAutoProperties(new File("readme.txt"), new HashMap());
    assertEquals("native", text.get("svn:eol-style"));
    assertEquals("Id", text.get("svn:keywords"));
    assertEquals("*", text.get("svn:needs-lock"));
    // logo.png matches "*.png", so it is marked binary and gets no eol-style, even though the
    // project sets one.
    Map image = options.applyAutoProperties(new File("logo.png"), new HashMap());
    assertEquals("application/octet-stream", image.get("svn:mime-type"));
    assertNull(image.get("svn:eol-style"));
    // ADD_AS_IS, set as the inconsistent-EOL action, reaches the options as SVNKit's
    // ISVNAddParameters.ADD_AS_IS.
    assertSame(ISVNAddParameters.ADD_AS_IS, options.getAddAction());

    // Off, the binary patterns do not apply.
    wc.setUseBinaryPatterns(false);
    ClientOptions off = ClientOptions.create();
    settings.applyTo(off, true);
    assertFalse(off.applyAutoProperties(new File("logo.png"), new HashMap()).containsKey("svn:mime-type"));
  }

  @Test
  public void nativeEolIsTheProjectsOnlyWhileActive() {
    ProjectSettings settings = new ProjectSettings(PREFERENCES);
    // CRLF is stored once; only the active flag passed to applyTo differs between the two cases.
    workingCopySettings(settings).setNativeEolStyle(LineEnding.CRLF);
    ClientOptions active = ClientOptions.create();
    settings.applyTo(active, true);
    // Active: the native EOL is CRLF, the bytes of "\r\n".
    assertArrayEquals("\r\n".getBytes(), active.getNativeEOL());
    ClientOptions inactive = ClientOptions.create();
    settings.applyTo(inactive, false);
    // Inactive: the system line separator stays, although CRLF is stored.
    assertArrayEquals(System.getProperty("line.separator").getBytes(), inactive.getNativeEOL());
  }

  @Test
  public void commitMessagesAreKeptNewestFirstWithoutRepeatsAndReadBack() throws Exception {
    CommitSettings settings = new CommitSettings();
    // With a limit of 2: after "first" the list is [first], then [second, first], and re-adding
    // "first" moves it to the front, giving [first, second]. "third" then pushes out the oldest,
    // leaving [third, first].
    settings.addPreviousLogMessage("first", 2);
    settings.addPreviousLogMessage("second", 2);
    settings.addPreviousLogMessage("first", 2);
    settings.addPreviousLogMessage("third", 2);
    assertEquals(Arrays.asList("third", "first"), settings.getPreviousLogMessages());
    Map messages = new HashMap();
    // Messages are keyed by repository location; the read-back lookup uses a new
    // RepositoryLocation built from the same URL, so the keys must match by value.
    messages.put(RepositoryLocation.fromUrl("svn://localhost/repo/trunk"), "work in progress");
    settings.setMessages(messages);
    settings.setDirectoryDepth(SvnDepth2.IMMEDIATES);

    // CommitSettings is read through the registry of ProjectSettings, so that registry must know
    // this type on its own as well.
    TypeRegistry registry = ProjectSettings.buildRegistry(PREFERENCES);
    CommitSettings read = (CommitSettings) XmlPersistence.read(XmlPersistence.toDocument(settings, "test", registry), registry, XmlOptions.defaults());
    assertEquals(Arrays.asList("third", "first"), read.getPreviousLogMessages());
    assertEquals("work in progress", read.getMessage(RepositoryLocation.fromUrl("svn://localhost/repo/trunk")));
    assertSame(SvnDepth2.IMMEDIATES, read.getDirectoryDepth());
  }
}
