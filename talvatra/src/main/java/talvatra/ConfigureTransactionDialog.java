/*
 * Dialog that edits the transaction locations through a TransactionLocationsPanel. The base class
 * calls the load and save hooks with a TransactionPreferences instance, and createContent lays out
 * the panel inside one LayoutContext.
 */
package talvatra;

import javax.swing.JComponent;

final class ConfigureTransactionDialog extends ValidatedDialog<TransactionPreferences> implements WorkingCopyHolder {
  private final TransactionLocationsPanel panel;

  public ConfigureTransactionDialog(final ViewContext viewContext, final ValueSource frameSettings) {
    super(new DefaultErrorHandler(frameSettings));
    setTitle("Configure");

    panel = new TransactionLocationsPanel(this, viewContext, frameSettings);
  }

  protected void loadSettings(final TransactionPreferences settings) {
    // Copies the panel's current locations into the settings' location list.
    panel.getLocationsInto(settings.getLocations());
  }

  protected void saveSettings(final TransactionPreferences settings) {
    // Fills the panel from the settings' location list, the reverse direction of loadSettings.
    panel.setLocations(settings.getLocations());
  }

  public ChangeHandler getWorkingCopy() {
    return null;
  }

  @Override
  protected JComponent createContent() {
    LayoutContext z = LayoutContext.create();

    JComponent result = panel.createPanel(z);

    // Completes the layout context only after the panel has added its elements to it.
    z.complete();

    return result;
  }

}
