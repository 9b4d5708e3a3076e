/*
 * Checks dialogs answered by a displayer that presses the button with a given text. The displayer
 * searches the dialog's content recursively, clicks on the event thread, and returns the dialog's
 * result. With it, the tests check that overwriting a file is confirmed only by its button, that a
 * missing parent folder is created only on Yes, and that a three-way choice returns a code for
 * each button.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The questions Dialogs asks return the button the user pressed; here the file validator of the
 * save and export choosers asks them.
 */
public class DialogsTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Presses the button with the given text in each dialog it is asked to show.
   */
  private static final class PressingDisplayer implements ValueSource {
    private final String buttonText;
    /**
     * Titles of the dialogs shown, in order; a test uses this to check which question was asked.
     */
    final List shown = new ArrayList();

    PressingDisplayer(String buttonText) {
      this.buttonText = buttonText;
    }

    public int indexOf(final AbstractDialog2 dialog) {
      shown.add(dialog.getTitle());
      EdtChecks.runOnEdt(() -> press(dialog.getContent()));
      // The result is read after the click, so it is whatever the pressed button set.
      return dialog.getResult();
    }

    public void refresh() {
    }

    /**
     * Walks nested containers depth-first and clicks every button whose text matches, not only the
     * first one.
     */
    private void press(Container container) {
      for (Component child : container.getComponents()) {
        if (child instanceof AbstractButton && buttonText.equals(((AbstractButton) child).getText())) {
          ((AbstractButton) child).doClick();
        } else if (child instanceof Container) {
          press((Container) child);
        }
      }
    }
  }

  @Test
  public void overwriteIsConfirmedOnlyByItsButton() throws Exception {
    // The file already exists, so confirmOverwrite has to ask before it returns.
    File existing = folder.newFile("export.zip");

    PressingDisplayer overwrite = new PressingDisplayer(Messages2.overwriteYesText());
    assertTrue(FileWritableValidator.confirmOverwrite(existing, "Export", overwrite));
    assertEquals("Export", overwrite.shown.get(0));

    assertFalse(FileWritableValidator.confirmOverwrite(existing, "Export", new PressingDisplayer(Messages2.overwriteNoText())));
  }

  @Test
  public void missingParentIsCreatedWhenConfirmed() {
    // Neither "new" nor "dir" exists yet, so the validator asks whether to create them.
    File target = new File(folder.getRoot(), "new/dir/export.zip");

    assertFalse(FileWritableValidator.createValidator("Export", new PressingDisplayer(Messages2.createParentNoText()))
        .accepts(target));
    // After No, accepts returns false and no folder is made; after Yes, both levels are created.
    assertFalse(target.getParentFile().exists());

    assertTrue(FileWritableValidator.createValidator("Export", new PressingDisplayer(Messages2.createParentYesText()))
        .accepts(target));
    assertTrue(target.getParentFile().isDirectory());
  }

  @Test
  public void choiceAnswersYesNoOrCancel() {
    // The expected codes are 8 for Save, 4 for Discard and 1 for Cancel.
    assertEquals(8, Dialogs.choose("Save", "Save changes?", null, "Save", "Discard", true, new PressingDisplayer("Save")));
    assertEquals(4, Dialogs.choose("Save", "Save changes?", null, "Save", "Discard", true, new PressingDisplayer("Discard")));
    assertEquals(1, Dialogs.choose("Save", "Save changes?", null, "Save", "Discard", true,
        new PressingDisplayer(Messages2.getCancelLabel())));
  }
}
