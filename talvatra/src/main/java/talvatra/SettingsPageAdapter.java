/*
 * Wraps a plugin settings page factory as a ComponentProvider3. The page is created once, in the
 * constructor. Title, component, load and save calls all go to that same page, while the id and
 * insert location come from the factory. saveSettings turns a page validation failure into an
 * InvalidFormatException that is thrown without being declared.
 */
package talvatra;

import com.miratra.openapi.gui.dialog.DialogValidationFailedException;
import com.miratra.openapi.talvatra.settings.SettingsProvider;
import com.miratra.openapi.talvatra.settings.gui.ISettingsPage;
import com.miratra.openapi.talvatra.settings.gui.ISettingsPageFactory;

import javax.swing.JComponent;

public final class SettingsPageAdapter implements ComponentProvider3 {
   private final ISettingsPageFactory factory;
   private final ISettingsPage settingsPage;

   public SettingsPageAdapter(ISettingsPageFactory factory) {
      this.factory = Preconditions.checkNotNull(factory);
      this.settingsPage = factory.createSettingsPage();
   }

   public String getTitle() {
      return this.settingsPage.getTitle();
   }

   public JComponent getComponent() {
      return this.settingsPage.createComponent();
   }

   public String getId() {
      return this.factory.getId();
   }

   public String getInsertLocation() {
      return this.factory.getInsertLocation();
   }

   public void loadSettings(SettingsProvider provider) {
      this.settingsPage.setSettings(provider);
   }

   public void saveSettings(SettingsProvider provider) {
      try {
         this.settingsPage.getSettings(provider);
      } catch (DialogValidationFailedException e) {
         // Carries over the failing component and the message from the validation failure.
         throw sneakyThrow(new InvalidFormatException(e.getComponent(), e.getMessage()));
      }
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is unchecked, so the original exception object is thrown unchanged; the
      // RuntimeException return type only lets callers write throw in front of the call.
      throw (T)thrown;
   }
}
