/*
 * The first wizard page. It shows the license text in a scroll pane with an accept check box below
 * it, and validation blocks leaving until the box is ticked. If LicenseDialogFactory returns no
 * license view, the constructor ends the process with exit status 1 instead of building the page.
 */
package talvatra;

import javax.swing.JComponent;

public class WelcomePage extends ValidatedPage implements ActionVisitor {
  private final CheckBoxItem acceptBox;
  private final PopupScrollPane licenseView;
  private final JComponent component;
  private final String productName;

  public WelcomePage(String productName, WizardDialog dialog) {
    super(LicenseMessages.agreementTitle(), dialog);
    this.productName = productName;
    this.acceptBox = new CheckBoxItem(LicenseMessages.acceptText());
    this.licenseView = LicenseDialogFactory.createLicenseDialog();
    if (this.licenseView == null) {
      System.exit(1);
    }

    // Only the accept box is visited. An unticked box throws a ValidationException with no
    // message.
    this.getValidationResult().onVisit(this.acceptBox, this);
    this.component = this.buildPanel();
  }

  @Override
  public JComponent getComponent() {
    return this.component;
  }

  public void visit(FormElement element) throws ValidationException {
    if (element == this.acceptBox && !this.acceptBox.isSelected()) {
      throw new ValidationException();
    }

  }

  @Override
  public String getHeader() {
    return LicenseMessages.welcomeText(this.productName);
  }

  private JComponent buildPanel() {
    this.acceptBox.addTo(LayoutContext.createDefault());
    EditorLayouts layouts = new EditorLayouts();
    // One stretching column. The license view fills the stretching row 0, a spacing row follows,
    // and the check box sits in the fixed row 2.
    layouts.addColumnStretchOnResize();
    layouts.addRowStretchOnResize();
    layouts.addRowBetweenComponents();
    layouts.addRowNoStretch();
    layouts.addComponent(this.licenseView, 0, 0);
    layouts.addComponent(this.acceptBox.getComponent(), 2, 0, 1, 1, true, true, true, false);
    return layouts.getContainer();
  }
}
