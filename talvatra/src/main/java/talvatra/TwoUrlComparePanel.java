/*
 * Edits an HTTPS repository profile through three sub-panels: credentials, SSL certificate and
 * proxy. Callers use it through the ComparisonModePanel methods, and load and apply cast the
 * profile before delegating to loadUrls and applyUrls. Loading copies the username, password
 * store, proxy and connector into the sub-panels, and applying writes them back. setEnabled and
 * bindLayout reach all three sub-panels, while registerValidators reaches only credentials and
 * certificate.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import javax.swing.JComponent;

/**
 * Form for HttpsRepositoryProfile: credentials, SSL certificate settings and proxy selection.
 */
final class TwoUrlComparePanel extends ComparisonModePanel {
  private final CredentialsPanel credentialsPanel;
  private final SslCertificatePanel certificatePanel;
  private final OptionalListPanel proxyChooser;

  public TwoUrlComparePanel(ProxyList proxyList, ValueSource context) {
    // Fails fast on a null context before any sub-panel is created, since two of them are built
    // from it.
    Preconditions.checkNotNull(context);
    this.credentialsPanel = new CredentialsPanel(Messages.getCredentialsTitle(), true, context);
    this.certificatePanel = new SslCertificatePanel(context);
    this.proxyChooser = new OptionalListPanel(proxyList);
  }

  public void loadUrls(HttpsRepositoryProfile httpsRepositoryProfile) {
    this.credentialsPanel.setCredentials(httpsRepositoryProfile.getUsername(), httpsRepositoryProfile.passwordStore());
    this.proxyChooser.setSelected(httpsRepositoryProfile.getProxy());
    this.certificatePanel.setConnector(httpsRepositoryProfile.connector());
  }

  /**
   * Order: username, credentials, proxy, then connector. A cancelled password store stops after
   * the username, leaving the proxy and connector unchanged, and reports on the password field.
   */
  public void applyUrls(HttpsRepositoryProfile httpsRepositoryProfile) throws InvalidFormatException {
    httpsRepositoryProfile.setUsername(this.credentialsPanel.getRequiredUserName());
    try {
      this.credentialsPanel.fillCredentials(httpsRepositoryProfile.passwordStore());
    } catch (PasswordStoreCancelledException e) {
      throw new InvalidFormatException(this.credentialsPanel.getPasswordComponent(), e.getMessage());
    }
    // Reached only when fillCredentials returned normally, so proxy and connector are never
    // written after a cancelled password store.
    httpsRepositoryProfile.setProxy(this.proxyChooser.getSelected());
    this.certificatePanel.applyConnector(httpsRepositoryProfile.connector());
  }

  @Override
  public void setEnabled(boolean enabled) {
    this.credentialsPanel.setUserNameEnabled(enabled);
    // Unlike the HTTP form, this one also enables or disables the certificate panel.
    this.certificatePanel.setEnabled(enabled);
    this.proxyChooser.setEditable(enabled);
  }

  @Override
  public void bindLayout(FormRegistry formRegistry) {
    this.credentialsPanel.applyConfig(formRegistry);
    this.certificatePanel.addTo(formRegistry);
    this.proxyChooser.bindContext(formRegistry);
  }

  @Override
  public void reset() {
    // Only the proxy list is reloaded; credentials and certificate fields keep whatever they
    // currently hold.
    this.proxyChooser.reloadItems();
  }

  /**
   * The proxy chooser is left out, so its selection adds no validation to the visitor.
   */
  public void registerValidators(ComponentVisitorListener bindingVisitor) {
    this.credentialsPanel.addListeners(bindingVisitor);
    this.certificatePanel.registerValidators(bindingVisitor);
  }

  @Override
  public JComponent buildComponent(TableGridGroup tableGridGroup, boolean includeExtra) {
    // Builds one stretching column and five rows: credentials at row 0, certificate at row 2 and
    // proxy at row 4, with separators at rows 1 and 3.
    EditorLayouts tableGridLayoutFactory = new EditorLayouts();
    tableGridLayoutFactory.addColumnStretchOnResize();
    // includeExtra is not read, so the layout is the same whether or not the caller asks for the
    // extra component.
    tableGridLayoutFactory.addRowNoStretch();
    tableGridLayoutFactory.addRowSeparator();
    tableGridLayoutFactory.addRowNoStretch();
    tableGridLayoutFactory.addRowSeparator();
    tableGridLayoutFactory.addRowNoStretch();
    // The caller's group is not used here; both sub-panels receive null.
    tableGridLayoutFactory.addComponent(this.credentialsPanel.createComponent((TableGridGroup) null), 0, 0);
    tableGridLayoutFactory.addComponent(this.certificatePanel.createComponent((TableGridGroup) null), 2, 0);
    tableGridLayoutFactory.addComponent(this.proxyChooser.createPanel(), 4, 0);
    return tableGridLayoutFactory.getContainer();
  }

  @Override
  public JComponent getExtraComponent() {
    // Everything already sits in buildComponent, so a caller that places the extra component
    // separately gets nothing extra here.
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
