package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import javax.swing.JComponent;

/**
 * Form for HttpsRepositoryProfile: credentials, SSL certificate settings and proxy selection.
 */
final class TwoUrlComparePanel extends ComparisonModePanel {
  private final CredentialsPanel urlChooser;
  private final SslCertificatePanel revisionPanel;
  private final OptionalListPanel pathChooser;

  public TwoUrlComparePanel(ProxyList proxyList, ValueSource context) {
    Preconditions.checkNotNull(context);
    this.urlChooser = new CredentialsPanel(Messages.getCredentialsTitle(), true, context);
    this.revisionPanel = new SslCertificatePanel(context);
    this.pathChooser = new OptionalListPanel(proxyList);
  }

  public void loadUrls(HttpsRepositoryProfile httpsRepositoryProfile) {
    this.urlChooser.setCredentials(httpsRepositoryProfile.getUsername(), httpsRepositoryProfile.passwordStore());
    this.pathChooser.setSelected(httpsRepositoryProfile.getProxy());
    this.revisionPanel.setConnector(httpsRepositoryProfile.connector());
  }

  /**
   * Order: username, credentials, proxy, then connector. A cancelled password store stops after
   * the username, leaving the proxy and connector unchanged, and reports on the password field.
   */
  public void applyUrls(HttpsRepositoryProfile httpsRepositoryProfile) throws InvalidFormatException {
    httpsRepositoryProfile.setUsername(this.urlChooser.getRequiredUserName());
    try {
      this.urlChooser.fillCredentials(httpsRepositoryProfile.passwordStore());
    } catch (PasswordStoreCancelledException e) {
      throw new InvalidFormatException(this.urlChooser.getPasswordComponent(), e.getMessage());
    }
    httpsRepositoryProfile.setProxy(this.pathChooser.getSelected());
    this.revisionPanel.applyConnector(httpsRepositoryProfile.connector());
  }

  @Override
  public void setEnabled(boolean enabled) {
    this.urlChooser.setUserNameEnabled(enabled);
    // Unlike the HTTP form, this one also enables or disables the certificate panel.
    this.revisionPanel.setEnabled(enabled);
    this.pathChooser.setEditable(enabled);
  }

  @Override
  public void bindLayout(FormRegistry formRegistry) {
    this.urlChooser.applyConfig(formRegistry);
    this.revisionPanel.addTo(formRegistry);
    this.pathChooser.bindContext(formRegistry);
  }

  @Override
  public void reset() {
    this.pathChooser.reloadItems();
  }

  public void registerValidators(ComponentVisitorListener bindingVisitor) {
    this.urlChooser.addListeners(bindingVisitor);
    this.revisionPanel.registerValidators(bindingVisitor);
  }

  @Override
  public JComponent buildComponent(TableGridGroup tableGridGroup, boolean includeExtra) {
    EditorLayouts tableGridLayoutFactory = new EditorLayouts();
    tableGridLayoutFactory.addColumnStretchOnResize();
    tableGridLayoutFactory.addRowNoStretch();
    tableGridLayoutFactory.addRowSeparator();
    tableGridLayoutFactory.addRowNoStretch();
    tableGridLayoutFactory.addRowSeparator();
    tableGridLayoutFactory.addRowNoStretch();
    // The caller's group is not used here; both sub-panels receive null.
    tableGridLayoutFactory.addComponent(this.urlChooser.createComponent((TableGridGroup) null), 0, 0);
    tableGridLayoutFactory.addComponent(this.revisionPanel.createComponent((TableGridGroup) null), 2, 0);
    tableGridLayoutFactory.addComponent(this.pathChooser.createPanel(), 4, 0);
    return tableGridLayoutFactory.getContainer();
  }

  @Override
  public JComponent getExtraComponent() {
    return null;
  }

  @Override
  public void load(RepositoryProfile repositoryProfile) {
    // Any profile type other than HttpsRepositoryProfile fails the cast.
    loadUrls((HttpsRepositoryProfile) repositoryProfile);
  }

  @Override
  public void apply(RepositoryProfile repositoryProfile) throws InvalidFormatException {
    applyUrls((HttpsRepositoryProfile) repositoryProfile);
  }
}
