package talvatra;

import javax.swing.JComponent;

/**
 * The source page of the check-out wizard: the repository URL to check out, which starts at the
 * URL of the chosen profile and lies below it, and the revision, empty for HEAD.
 */
final class CheckoutPanel extends ValidatedPage implements ActionVisitor {
  private final UrlField urlField = new UrlField(CheckOutStrings.getUrlLabel());
  private final TextFieldItem revisionField = new TextFieldItem("Revision:");
  private final JComponent component;
  private RepositoryProfile profile;

  public CheckoutPanel(ExportDialogPanel dialog, ViewContext viewContext, Dispatcher parentSink, ValueSource owner) {
    super("Source", dialog);
    revisionField.setColumnCount(10);
    component = createPanel();
    getValidationResult().onVisit(urlField, this);
    getValidationResult().onVisit(revisionField, this);
  }

  @Override
  public JComponent getComponent() {
    return component;
  }

  @Override
  public String getHeader() {
    return "Select the repository path and the revision to check out.";
  }

  /**
   * Starts from the root URL of the profile the previous page chose.
   */
  public void checkoutRepository(RepositoryProfile profile) {
    this.profile = profile;
    urlField.setUrl(profile.getSvnUrl());
    revisionField.setTextValue("");
  }

  /**
   * The URL must be valid and lie below the profile's; the revision, when given, a revision number.
   */
  public void visit(FormElement element) throws ValidationException {
    if (element == urlField) {
      urlField.validateUrl();
      if (profile != null && !profile.getSvnUrl().contains(urlField.getUrlOrNull())) {
        throw new ValidationException("The URL must lie below the profile's URL " + profile.getSvnUrlString() + ".");
      }
    } else if (element == revisionField && getRevision() == null && revisionField.getTextOrNull() != null) {
      throw new ValidationException();
    }
  }

  /**
   * Hands the chosen path and revision to the wizard before it moves on.
   */
  @Override
  public void onNext(WizardDialog dialog) {
    final RepositoryLocation url = urlField.getUrlOrNull();
    if (url == null) {
      return;
    }
    ((ExportDialogPanel) dialog).setSource(new CheckOutPath(url, url), getRevision());
    super.onNext(dialog);
  }

  /**
   * The revision number entered, or null for HEAD or for text that is no revision number.
   */
  private Long getRevision() {
    final String text = revisionField.getTextOrNull();
    if (text == null) {
      return null;
    }
    try {
      final long revision = Long.parseLong(text.trim());
      return revision >= 0 ? Long.valueOf(revision) : null;
    } catch (NumberFormatException e) {
      return null;
    }
  }

  private JComponent createPanel() {
    final LayoutContext binder = LayoutContext.create();
    urlField.addTo(binder);
    revisionField.addTo(binder);
    binder.finish();

    final EditorLayouts layout = new EditorLayouts();
    layout.addColumnNoStretch();
    layout.addColumnBetweenEditorComponents();
    layout.addColumnStretchOnResize();
    layout.addRowNoStretch();
    layout.addRowBetweenComponents();
    layout.addRowNoStretch();
    layout.addEditor(urlField, 0, 0);
    layout.addEditor(revisionField, 2, 0);
    return layout.getContainer();
  }
}
