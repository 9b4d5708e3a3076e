package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import javax.swing.JComponent;

/**
 * Form for HttpRepositoryProfile: credentials and proxy selection, with no extra component.
 */
final class SingleFileComparePanel extends ComparisonModePanel {
  private final CredentialsPanel urlChooser;
  private final OptionalListPanel pathChooser;

  public SingleFileComparePanel(ProxyList proxyList, ValueSource context) {
    Preconditions.checkNotNull(context);
    this.urlChooser = new CredentialsPanel(Messages.getCredentialsTitle(), true, context);
    this.pathChooser = new OptionalListPanel(proxyList);
  }

  public void load(HttpRepositoryProfile httpRepositoryProfile) {
    this.urlChooser.setCredentials(httpRepositoryProfile.getUsername(), httpRepositoryProfile.passwordStore());
    this.pathChooser.setSelected(httpRepositoryProfile.getProxy());
  }

  /**
   * Order: username, then credentials, then proxy. If the password store is cancelled, the
   * username is already set but the proxy is not written, and the password field shows the error.
   */
  public void apply(HttpRepositoryProfile httpRepositoryProfile) throws InvalidFormatException {
    httpRepositoryProfile.setUsername(this.urlChooser.getRequiredUserName());
    try {
      this.urlChooser.fillCredentials(httpRepositoryProfile.passwordStore());
    } catch (PasswordStoreCancelledException e) {
      throw new InvalidFormatException(this.urlChooser.getPasswordComponent(), e.getMessage());
    }
    httpRepositoryProfile.setProxy(this.pathChooser.getSelected());
  }

  @Override
  public void setEnabled(boolean enabled) {
    this.urlChooser.setUserNameEnabled(enabled);
    this.pathChooser.setEditable(enabled);
  }

  @Override
  public void bindLayout(FormRegistry formRegistry) {
    this.urlChooser.applyConfig(formRegistry);
    this.pathChooser.bindContext(formRegistry);
  }

  @Override
  public JComponent buildComponent(TableGridGroup tableGridGroup, boolean includeExtra) {
    EditorLayouts tableGridLayoutFactory = new EditorLayouts();
    tableGridLayoutFactory.addColumnStretchOnResize();
    tableGridLayoutFactory.addRowNoStretch();
    tableGridLayoutFactory.addRowSeparator();
    tableGridLayoutFactory.addRowNoStretch();
    // The caller's group is passed to the credentials form so its columns can align with other
    // forms in the same group.
    tableGridLayoutFactory.addComponent(this.urlChooser.createComponent(tableGridGroup), 0, 0);
    tableGridLayoutFactory.addComponent(this.pathChooser.createPanel(), 2, 0);
    return tableGridLayoutFactory.getContainer();
  }

  @Override
  public JComponent getExtraComponent() {
    return null;
  }

  @Override
  public void reset() {
    this.pathChooser.reloadItems();
  }

  public void registerValidators(ComponentVisitorListener bindingVisitor) {
    this.urlChooser.addListeners(bindingVisitor);
  }

  @Override
  public void load(RepositoryProfile repositoryProfile) {
    // Any profile type other than HttpRepositoryProfile fails the cast.
    load((HttpRepositoryProfile) repositoryProfile);
  }

  @Override
  public void apply(RepositoryProfile repositoryProfile) throws InvalidFormatException {
    apply((HttpRepositoryProfile) repositoryProfile);
  }
}
