/*
 * Starts the program over a TestRepository and opens the Check Out wizard through its action. It
 * then searches the wizard's components on the event thread for the profile button and its hint.
 * The window is closed before the assertions run.
 */
package talvatra;

import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Project > Check Out, its first page: beside the profile box stand the button that opens the
 * repository profiles and the hint that tells of it.
 */
public class CheckOutPageTest {
  private final TestRepository repository;

  public CheckOutPageTest() throws Exception {
    repository = new TestRepository("checkoutpage");
  }

  @After
  public void tearDown() {
    repository.dispose();
  }

  @Test(timeout = 120000)
  public void theProfileButtonAndItsHintTellOfTheProfiles() throws Exception {
    repository.checkout("a.txt", "a\n");
    final ProjectWindow shown = repository.startProgram();
    // performAction goes through invokeLater, so this thread stays free to wait for the wizard
    // window to appear.
    SwingUtilities.invokeLater(() -> shown.performAction(MenuActions.projectCheckout));
    final Window wizard = TestRepository.waitForWindow("Check Out");
    final Component[] found = new Component[2];
    // The component tree is searched on the event thread, and the results are handed back through
    // the found array.
    SwingUtilities.invokeAndWait(() -> {
      found[0] = find(wizard, "Profiles");
      found[1] = find(wizard, "Choose a configured repository profile, or add a new one with the Profiles button.");
    });
    // The window is closed before asserting, so a failed assertion does not leave the program
    // open.
    repository.close(shown);
    assertNotNull("the profile button", found[0]);
    assertNotNull("the hint beside it", found[1]);
  }

  /**
   * Searches depth-first and returns the first match, or null. A button must carry exactly the
   * text, while a label only needs to contain it.
   */
  private static Component find(Container container, String text) {
    for (Component child : container.getComponents()) {
      if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())
          || child instanceof JLabel && ((JLabel) child).getText() != null && ((JLabel) child).getText().contains(text)) {
        return child;
      }
      final Component inside = child instanceof Container ? find((Container) child, text) : null;
      if (inside != null) {
        return inside;
      }
    }
    return null;
  }
}
