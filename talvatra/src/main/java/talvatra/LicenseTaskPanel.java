/*
 * A task panel tied to a LicensePage. Each busy-state change is copied into the page's accepted
 * flag, and then updateState refreshes the page's controls.
 */
package talvatra;

class LicenseTaskPanel extends TaskPanel {
  final LicensePage page;

  LicenseTaskPanel(LicensePage page, WizardDialog owner, boolean cancellable, Dispatcher dispatcher) {
    super(owner, cancellable, dispatcher);
    this.page = page;
  }

  @Override
  protected void onBusyChanged(boolean busy) {
    super.onBusyChanged(busy);
    this.page.accepted = busy;
    this.page.updateState();
  }
}
