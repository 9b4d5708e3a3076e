/*
 * Builds a read-only HTML view of the bundled /license.html resource inside a 450x200 popup scroll
 * pane. Returns null when the resource is missing or loading throws IOException.
 */
package talvatra;

import java.awt.Dimension;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;

public final class LicenseDialogFactory {
  public static PopupScrollPane createLicenseDialog() {
    URL licenseURL = LicenseInfo.class.getResource("/license.html");
    if (licenseURL == null) return null;

    try {
      JEditorPane editorPane = new JEditorPane();
      editorPane.setEditable(false);
      // Make sure the page has loaded.
      if (SwingUtilities.isEventDispatchThread()) {
        editorPane.setPage(licenseURL);
      } else {
        Latch notifier = new Latch(false);
        editorPane.addPropertyChangeListener("page", new PageLoadListener(notifier));
        editorPane.setPage(licenseURL);
        notifier.await();
      }

      return PopupScrollPane.create(editorPane, new Dimension(450, 200));
    } catch (IOException e) {
      return null;
    }
  }
}
