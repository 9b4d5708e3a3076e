/*
 * Exercises the password file in a temporary folder. Each test loads a PasswordStoreFile, stores
 * passwords through LazyStoredValue entries, saves the ids to keep, and loads the file again as a
 * restart would. Stubbed PasswordRequest objects answer the master password prompts, and
 * TypingUser answers the dialogs of the change-password flow. All store work runs inside onEdt,
 * which runs a task with invokeAndWait and rethrows its checked exception on the test thread.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The password file behind the master password: stored passwords survive a restart, only the
 * master password opens them, changing it keeps them, and without one they open unasked.
 */
public class PasswordStoreTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** Stands for the user: answers every master password prompt with the same text. */
  private static PasswordRequest answering(final String masterPassword) {
    return new PasswordRequest() {
      public PasswordAccess getFeedback() {
        return new PasswordAccess() {
          public String getPassword(PasswordStoreFile store) {
            return masterPassword;
          }

          public String getPassphrase(PasswordStoreFile store) {
            return masterPassword;
          }

          public void setPassword(String title, String text, String details) {
            throw new AssertionError(text);
          }
        };
      }
    };
  }

  /** Stands for the user at the dialogs: types the next answer into every password field and presses OK. */
  private static final class TypingUser implements ValueSource {
    /**
     * Answers are used in order, and dialogs counts the dialogs shown; a dialog beyond the last
     * answer throws ArrayIndexOutOfBoundsException.
     */
    private final String[] answers;
    int dialogs;

    TypingUser(String[] answers) {
      this.answers = answers;
    }

    /**
     * Opens the page, fills it with the next answer, presses its default button and returns the
     * result the page then reports.
     */
    public int indexOf(AbstractDialog2 page) {
      page.open();
      fill(page.getContent(), answers[dialogs++]);
      page.getDefaultButton().doClick();
      return page.getResult();
    }

    public void refresh() {
    }

    /**
     * Walks the component tree depth-first, so every password field of the page gets the same
     * answer.
     */
    private static void fill(Component component, String text) {
      if (component instanceof JPasswordField) {
        ((JPasswordField) component).setText(text);
      } else if (component instanceof Container) {
        Component[] children = ((Container) component).getComponents();
        for (int i = 0; i < children.length; i++) {
          fill(children[i], text);
        }
      }
    }
  }

  private interface EdtTask {
    void run() throws Exception;
  }

  /**
   * Checked exceptions are caught and rethrown unchanged. Errors such as a failed assertion escape
   * run, and invokeAndWait hands them on wrapped in an InvocationTargetException.
   */
  private static void onEdt(final EdtTask task) throws Exception {
    final Exception[] failure = new Exception[1];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        try {
          task.run();
        } catch (Exception e) {
          failure[0] = e;
        }
      }
    });
    if (failure[0] != null) {
      throw failure[0];
    }
  }

  @Test
  public void storedPasswordsNeedTheMasterPasswordAndSurviveItsChange() throws Exception {
    final File file = new File(tmp.getRoot(), "passwords");
    onEdt(new EdtTask() {
      public void run() throws Exception {
        PasswordStoreFile store = PasswordStoreFile.load(file);
        LazyStoredValue saved = store.newPhrase();
        saved.storePassword("svn-secret", true, answering("master"));
        LazyStoredValue sessionOnly = store.newPhrase();
        // Stored with false; after the reload it must be gone, although save below is given its
        // id.
        sessionOnly.storePassword("not kept", false, answering("master"));
        store.save(new HashSet(Arrays.asList(new Integer[] {new Integer(saved.getId()), new Integer(sessionOnly.getId())})));

        PasswordStoreFile restarted = PasswordStoreFile.load(file);
        assertNull(restarted.findPhrase(sessionOnly.getId()));
        assertTrue(restarted.needsPassword());
        // checkPassword takes the hashKey of a candidate, not the plain text.
        assertFalse(restarted.checkPassword(Strings.hashKey("wrong")));
        assertTrue(restarted.checkPassword(Strings.hashKey("master")));
        assertEquals("svn-secret", restarted.findPhrase(saved.getId()).getPassword(answering("master")));

        // Takes the old key hashed and the new password in plain text; the fresh load that follows
        // shows the change reached the file.
        restarted.changePassword(Strings.hashKey("master"), "changed");
        PasswordStoreFile afterChange = PasswordStoreFile.load(file);
        assertFalse(afterChange.checkPassword(Strings.hashKey("master")));
        assertEquals("svn-secret", afterChange.findPhrase(saved.getId()).getPassword(answering("changed")));
      }
    });
  }

  @Test
  public void withoutMasterPasswordStoredPasswordsOpenWithoutPrompt() throws Exception {
    final File file = new File(tmp.getRoot(), "passwords");
    onEdt(new EdtTask() {
      public void run() throws Exception {
        int id = storeWithoutMasterPassword(file);

        PasswordStoreFile restarted = PasswordStoreFile.load(file);
        assertFalse(restarted.needsPassword());
        // A null request works here because a store without a master password must not prompt.
        assertEquals("svn-secret", restarted.findPhrase(id).getPassword(null));
      }
    });
  }

  @Test
  public void unlockingAStoreWithoutMasterPasswordAsksNothing() throws Exception {
    final File file = new File(tmp.getRoot(), "passwords");
    onEdt(new EdtTask() {
      public void run() throws Exception {
        storeWithoutMasterPassword(file);

        final int[] prompts = new int[1];
        // the user would cancel a master password prompt
        PasswordStoreHandle.open(file).ensureUnlocked(new PasswordRequest() {
          public PasswordAccess getFeedback() {
            return new PasswordAccess() {
              public String getPassword(PasswordStoreFile store) throws PasswordStoreCancelledException {
                prompts[0]++;
                throw new PasswordStoreCancelledException();
              }

              public String getPassphrase(PasswordStoreFile store) throws PasswordStoreCancelledException {
                prompts[0]++;
                throw new PasswordStoreCancelledException();
              }

              public void setPassword(String title, String text, String details) {
                throw new AssertionError(text);
              }
            };
          }
        });
        assertEquals(0, prompts[0]);
      }
    });
  }

  /** Saves one password in a store without a master password; returns its id. */
  private static int storeWithoutMasterPassword(File file) throws Exception {
    PasswordStoreFile store = PasswordStoreFile.load(file);
    LazyStoredValue saved = store.newPhrase();
    // answering(null) leaves the store without a master password, as needsPassword is later
    // expected to report.
    saved.storePassword("svn-secret", true, answering(null));
    store.save(new HashSet(Arrays.asList(new Integer[] {new Integer(saved.getId())})));
    return saved.getId();
  }

  @Test
  public void changeMasterPasswordAsksTheOldOneAndKeepsStoredPasswords() throws Exception {
    final File file = new File(tmp.getRoot(), "passwords");
    onEdt(new EdtTask() {
      public void run() throws Exception {
        PasswordStoreFile store = PasswordStoreFile.load(file);
        LazyStoredValue saved = store.newPhrase();
        saved.storePassword("svn-secret", true, answering("master"));
        store.save(new HashSet(Arrays.asList(new Integer[] {new Integer(saved.getId())})));

        TypingUser user = new TypingUser(new String[] {"master", "changed"});
        // Expected to show two dialogs: the first gets the old password "master" and the second
        // the new one "changed".
        PasswordStoreHandle.open(file).createItemSource(user).execute();

        // Exactly two dialogs: one more would also have failed inside TypingUser, which holds no
        // third answer.
        assertEquals(2, user.dialogs);
        PasswordStoreFile restarted = PasswordStoreFile.load(file);
        assertTrue(restarted.checkPassword(Strings.hashKey("changed")));
        assertEquals("svn-secret", restarted.findPhrase(saved.getId()).getPassword(answering("changed")));
      }
    });
  }
}
