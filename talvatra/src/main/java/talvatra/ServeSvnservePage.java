/*
 * Final wizard page, shown after the repository exists. Before it shows, both checkboxes are reset
 * to checked and the command field displays an svnserve command rooted at the new directory. On
 * finish, the auto-start checkbox stores that directory in the profile's svnserve settings, and
 * the second checkbox sets the import option in the wizard state.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import javax.swing.JComponent;

/**
 * Summary page for a successful repository creation
 */
final class ServeSvnservePage extends WizardPage {
  private final JComponent component;
  private final ReadOnlyField commandField = ReadOnlyField.create("");
  private final CheckBoxItem autostartCheckbox = new CheckBoxItem(LocalRepositoryTexts.getAutoStartLabel());
  private final CheckBoxItem allowWriteCheckbox = new CheckBoxItem(LocalRepositoryTexts.getImportOptionLabel());

  public ServeSvnservePage() {
    super(LocalRepositoryTexts.getSuccessTitle());

    this.component = createComponent();
  }

  @Override
  public JComponent getComponent() {
    return this.component;
  }

  public void updateCommand(RepositoryCreationState state) {
    // The base behaviour runs first and the fields are refreshed afterwards; the state must
    // already hold a repository directory.
    super.onBeforeShow(state);

    this.autostartCheckbox.setSelected(true);
    this.allowWriteCheckbox.setSelected(true);

    // Example: for the directory /home/u/repo the field shows "svnserve -d -r /home/u/repo".
    this.commandField.setText("svnserve -d -r " + state.getRepositoryDir().getAbsolutePath());
  }

  public void applyServeSettings(RepositoryCreationState state) {
    super.onFinish(state);

    if (this.autostartCheckbox.isSelected()) {
      // Depends on the profile that RepositoryCreatedHandler stored in the state.
      AutoStartSettings s = state.getProfile().getSvnserveSettings();
      s.setAutoStart(true);
      s.setRepositoryDirectory(state.getRepositoryDir());
    }

    state.setImportOption(this.allowWriteCheckbox.isSelected());
  }

  @Override
  public String getHeader() {
    return LocalRepositoryTexts.getSuccessMessage();
  }

  private JComponent createComponent() {
    LayoutContext layout = LayoutContext.create();
    this.commandField.addTo(layout);
    this.autostartCheckbox.addTo(layout);
    this.allowWriteCheckbox.addTo(layout);
    layout.finish();

    // A single stretching column; rows 0, 2, 4 and 6 hold the components, and the odd rows are
    // spacing, with a separator in row 3.
    TableGridLayoutFactory factory = new TableGridLayoutFactory();
    factory.addColumnStretchOnResize();

    factory.addRowNoStretch();
    factory.addRowBetweenComponents();

    factory.addRowNoStretch();
    factory.addRowSeparator();

    factory.addRowNoStretch();
    factory.addRowBetweenComponents();

    factory.addRowNoStretch();

    factory.addComponent(WrappingTextLabel.createWrapped(LocalRepositoryTexts.getServeInstructions(), SystemFonts.getSystemFont(), 300), 0, 0);

    factory.addComponent(this.commandField.getComponent(), 2, 0);

    factory.addComponent(this.autostartCheckbox.getComponent(), 4, 0, 1, 1, true, true, true, false);
    factory.addComponent(this.allowWriteCheckbox.getComponent(), 6, 0, 1, 1, true, true, true, false);

    return factory.getContainer();
  }

  @Override
  public void onFinish(WizardDialog d) {
    applyServeSettings((RepositoryCreationState) d);
  }

  @Override
  public void onBeforeShow(WizardDialog d) {
    updateCommand((RepositoryCreationState) d);
  }
}
