/*
 * Edits the HTTP part of a repository profile: a credentials section and an optional proxy choice.
 * It reads from and writes to an HttpRepositoryProfile, which load and apply cast the generic
 * profile to. Unlike the svn section, it has no extra component, and it always shows both of its
 * sections.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import javax.swing.JComponent;

final class SingleFileComparePanel extends ComparisonModePanel {
  private final CredentialsPanel credentialsPanel;
  private final OptionalListPanel proxyChooser;

  public SingleFileComparePanel(ProxyList proxyList, ValueSource context) {
    Preconditions.checkNotNull(context);
    this.credentialsPanel = new CredentialsPanel(Messages.getCredentialsTitle(), true, context);
    this.proxyChooser = new OptionalListPanel(proxyList);
  }

  /**
   * The user name and password store are loaded into the credentials panel, and the profile's
   * proxy is selected in the chooser.
   */
  public void load(HttpRepositoryProfile httpRepositoryProfile) {
    this.credentialsPanel.setCredentials(httpRepositoryProfile.getUsername(), httpRepositoryProfile.passwordStore());
    this.proxyChooser.setSelected(httpRepositoryProfile.getProxy());
  }

  /**
   * Writes in this order: user name, then password, then proxy. A cancelled password entry is
   * rethrown against the password field, and then the proxy is not updated.
   */
  public void apply(HttpRepositoryProfile httpRepositoryProfile) throws InvalidFormatException {
    httpRepositoryProfile.setUsername(this.credentialsPanel.getRequiredUserName());
    try {
      this.credentialsPanel.fillCredentials(httpRepositoryProfile.passwordStore());
    } catch (PasswordStoreCancelledException e) {
      throw new InvalidFormatException(this.credentialsPanel.getPasswordComponent(), e.getMessage());
    }
    httpRepositoryProfile.setProxy(this.proxyChooser.getSelected());
  }

  @Override
  public void setEnabled(boolean enabled) {
    this.credentialsPanel.setUserNameEnabled(enabled);
    this.proxyChooser.setEditable(enabled);
  }

  @Override
  public void bindLayout(FormRegistry formRegistry) {
    this.credentialsPanel.applyConfig(formRegistry);
    this.proxyChooser.bindContext(formRegistry);
  }

  @Override
  public JComponent buildComponent(TableGridGroup tableGridGroup, boolean includeExtra) {
    // includeExtra is ignored: the layout is always credentials in row 0, a separator in row 1,
    // and the proxy chooser in row 2.
    EditorLayouts tableGridLayoutFactory = new EditorLayouts();
    tableGridLayoutFactory.addColumnStretchOnResize();
    tableGridLayoutFactory.addRowNoStretch();
    tableGridLayoutFactory.addRowSeparator();
    tableGridLayoutFactory.addRowNoStretch();
    tableGridLayoutFactory.addComponent(this.credentialsPanel.createComponent(tableGridGroup), 0, 0);
    tableGridLayoutFactory.addComponent(this.proxyChooser.createPanel(), 2, 0);
    return tableGridLayoutFactory.getContainer();
  }

  @Override
  public JComponent getExtraComponent() {
    return null;
  }

  @Override
  public void reset() {
    // Reset only reloads the proxy list; the credentials keep their values.
    this.proxyChooser.reloadItems();
  }

  public void registerValidators(ComponentVisitorListener bindingVisitor) {
    // Only the credentials get validators; the proxy choice is not validated.
    this.credentialsPanel.addListeners(bindingVisitor);
  }

  @Override
  public void load(RepositoryProfile repositoryProfile) {
    load((HttpRepositoryProfile) repositoryProfile);
  }

  @Override
  public void apply(RepositoryProfile repositoryProfile) throws InvalidFormatException {
    apply((HttpRepositoryProfile) repositoryProfile);
  }
}
