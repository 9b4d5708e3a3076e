package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A chooser rule lists the files that match one of its patterns, and directories; a completing
 * rule adds its extension to a name that has none.
 */
public class GlobRuleTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void filesMatchingAnyPatternAndDirectoriesPass() throws Exception {
    final GlobRule rule = new GlobRule("Patch Files", "*.diff; *.patch");
    assertTrue(rule.accepts(folder.newFile("fix.patch")));
    assertTrue(rule.accepts(folder.newFile("fix.diff")));
    assertFalse(rule.accepts(folder.newFile("fix.txt")));
    assertTrue(rule.accepts(folder.newFolder("patches.d")));
    assertEquals("*.diff; *.patch", rule.getPattern());
  }

  @Test
  public void completionAddsTheFirstExtensionOnly() {
    final FileExtensionCompleter completer = new FileExtensionCompleter("Text", "*.txt;*.text");
    assertEquals("notes.txt", completer.resolve("notes", completer));
    assertEquals("notes.md", completer.resolve("notes.md", completer));
    assertFalse(completer.accepts(new File(folder.getRoot(), "notes.md")));
  }
}
