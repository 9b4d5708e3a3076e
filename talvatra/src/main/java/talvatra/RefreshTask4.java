package talvatra;

/**
 * Posted to the EDT by AssociationWizard.showLocationPage. It switches the wizard back to the location page.
 */
class RefreshTask4 implements Runnable {
  final AssociationWizard page;

  RefreshTask4(AssociationWizard page) {
    this.page = page;
  }

  public void run() {
    page.showPage(page.locationPage);
  }
}
