/*
 * Edits the svn-protocol part of a repository profile. This covers a credentials section and a
 * server configuration section, both of which read from and write to an SvnProfile. load and apply
 * cast the generic profile to SvnProfile, so this panel is only fit for profiles of that type.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;
import com.miratra.q.gui.layout.TableGridLayoutFactory;

import javax.swing.JComponent;

final class ChangeSetComparePanel extends ComparisonModePanel {
  private final CredentialsPanel urlChooser;
  private final SvnExecutableSettings settings;
  private final SvnServeConfigPanel tagSelector;

  /**
   * The credentials panel is created with the credentials title and the flag true; the shared
   * context goes to both sub-panels.
   */
  public ChangeSetComparePanel(ValueSource context, SvnExecutableSettings svnExecutableSettings) {
    this.settings = svnExecutableSettings;
    this.urlChooser = new CredentialsPanel(Messages.getCredentialsTitle(), true, context);
    this.tagSelector = new SvnServeConfigPanel(context);
  }

  @Override
  public JComponent buildComponent(TableGridGroup tableGridGroup, boolean includeExtra) {
    if (!includeExtra) {
      return this.urlChooser.createComponent(tableGridGroup);
    }
    TableGridLayoutFactory factory = new TableGridLayoutFactory();
    factory.addColumnStretchOnResize();
    factory.addRowNoStretch();
    factory.addRowSeparator();
    factory.addRowNoStretch();
    factory.addComponent(this.urlChooser.createComponent(tableGridGroup), 0, 0);
    factory.addComponent(this.tagSelector.createPanel(), 2, 0);
    return factory.getContainer();
  }

  @Override
  public JComponent getExtraComponent() {
    return this.tagSelector.createPanel();
  }

  public void loadRevision(SvnProfile svnProfile) {
    this.urlChooser.setCredentials(svnProfile.getUsername(), svnProfile.passwordStore());
    this.tagSelector.loadSettings(svnProfile, this.settings);
  }

  /**
   * The user name is written before the password is filled, so a cancelled password entry can
   * leave the profile with its new user name but without saved server settings.
   */
  public void applyRevision(SvnProfile svnProfile) throws InvalidFormatException {
    svnProfile.setUsername(this.urlChooser.getRequiredUserName());
    try {
      this.urlChooser.fillCredentials(svnProfile.passwordStore());
      this.tagSelector.saveSettings(svnProfile, this.settings);
    } catch (PasswordStoreCancelledException e) {
      // Rethrown against the password component, so the form's error points at that field.
      throw new InvalidFormatException(this.urlChooser.getPasswordComponent(), e.getMessage());
    }
  }

  @Override
  public void setEnabled(boolean enabled) {
    // Only the user name field and the auto-start option follow the enabled flag.
    this.urlChooser.setUserNameEnabled(enabled);
    this.tagSelector.setAutoStartEnabled(enabled);
  }

  @Override
  public void bindLayout(FormRegistry formRegistry) {
    // Only the credentials fields are registered with the form; the server section is bound
    // separately in registerValidators.
    this.urlChooser.applyConfig(formRegistry);
  }

  @Override
  public void reset() {
  }

  public void registerValidators(ComponentVisitorListener bindingVisitor) {
    this.urlChooser.addListeners(bindingVisitor);
    this.tagSelector.bind(bindingVisitor);
  }

  @Override
  public void load(RepositoryProfile repositoryProfile) {
    // A profile that is not an SvnProfile causes a ClassCastException here and in apply.
    loadRevision((SvnProfile) repositoryProfile);
  }

  @Override
  public void apply(RepositoryProfile repositoryProfile) throws InvalidFormatException {
    applyRevision((SvnProfile) repositoryProfile);
  }
}
