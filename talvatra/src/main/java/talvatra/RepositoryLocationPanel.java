/*
 * First wizard page: it picks a protocol and enters host, path and port, plus a tunnel checkbox
 * for svn+ssh. Field validators block empty or malformed input. Before leaving, the fields are
 * turned into a protocol-specific profile and checked as a URL; on next, that profile goes to the
 * dialog, which passes it to the later pages. applySvnUrl works the other way round, filling the
 * fields from a repository path, either from the browse dialog or from an existing profile.
 * Changes to the protocol are sent back through onMessage so that the tunnel controls' visibility
 * follows the selected protocol.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import javax.swing.JButton;
import javax.swing.JComponent;

import org.tmatesoft.svn.core.SVNException;

final class RepositoryLocationPanel extends ValidatedPage implements MessageListener, ActionVisitor {
  private final RadioGroup protocolGroup;
  private final TextFieldItem hostField;
  private final TextFieldItem pathField;
  private final JComponent tunnelPanel;
  private final PortPanel portField;
  private final CheckBoxField tunnelCheckBox;
  private final RepositoryProfiles context;
  private final ProfileUpdater profileUpdater;
  private final RepositoryDialogModel owner;
  private final RepositoryInfoPage infoPanel;
  private final JComponent panelComponent;
  /**
   * Package-private so that the browse action can open its dialog against the same store.
   */
  final ValueSource settingsStore;

  public RepositoryLocationPanel(RepositoryProfiles context, ProfileUpdater profileUpdater, RepositoryDialogModel owner, RepositoryInfoPage infoPage, ValueSource settingsStore) {
    super(Messages.getPageTitle(), owner);
    this.profileUpdater = profileUpdater;
    this.context = context;
    this.owner = owner;
    this.infoPanel = infoPage;
    this.settingsStore = settingsStore;
    TableGridGroup tableGridGroup = new TableGridGroup();
    this.protocolGroup = RadioGroup.createWithGroup(Messages.getProtocolLabel(), tableGridGroup);
    this.hostField = new TextFieldItem(Messages.getHostLabel());
    this.pathField = new TextFieldItem(Messages.getPathLabel());
    this.tunnelPanel = WrappingTextLabel.createLabel(Messages.getTunnelLabel(), SystemFonts.getSmallFont());
    this.portField = new PortPanel();
    this.tunnelCheckBox = new CheckBoxField(Messages.getTunnelCheckBoxLabel());
    // All four protocols are offered here; the radio group's current value decides which profile
    // type buildRepository creates.
    this.protocolGroup.setValueFrom(ProtocolType.HTTP);
    this.protocolGroup.setValueFrom(ProtocolType.HTTPS);
    this.protocolGroup.setValueFrom(ProtocolType.SVN);
    this.protocolGroup.setValueFrom(ProtocolType.SVN_SSH);
    // The layout is built before the listener is added and before updateControls, so the first
    // visibility update already applies to the built components.
    this.panelComponent = buildLayout(tableGridGroup);
    this.protocolGroup.addListener(this);
    updateControls();
    // Host and path are checked by visit; port checks come from the port panel.
    registerValidators(getValidationResult());
  }

  @Override
  public String getHeader() {
    return Messages.getHeaderTitle();
  }

  @Override
  public JComponent getComponent() {
    return this.panelComponent;
  }

  @Override
  public void onMessage(ChangeEvent2 componentProvider) {
    updateControls();
  }

  @Override
  public void visit(FormElement validatedComponent) throws ValidationException {
    if (validatedComponent == this.hostField) {
      String hostText = this.hostField.getTextOrNull();
      if (hostText == null) {
        throw new ValidationException(Messages.getHostRequiredMessage());
      } else if (hostText.indexOf(47) >= 0) {
        throw new ValidationException(Messages.getInvalidHostMessage());
      }
    } else if (validatedComponent == this.pathField && this.pathField.getTextOrNull() == null) {
      throw new ValidationException();
    }
  }

  public void onShow(RepositoryDialogModel fd) {
    // The base page setup runs first, and then the host field gets the focus.
    super.onBeforeShow(fd);
    this.hostField.setFocus(true);
  }

  /**
   * Called from checkCanLeave, so an InvalidFormatException from building the profile blocks
   * leaving the page. An svn+ssh profile that adds the SSH user name to its URL is not passed to
   * the profile updater here.
   */
  public void applyChanges(RepositoryDialogModel fd) throws InvalidFormatException {
    RepositoryProfile repository = buildRepository();
    if (!(repository instanceof SvnSshProfile) || !((SvnSshProfile) repository).isAddSshUsernameToUrl()) {
      this.profileUpdater.applyChanges(repository, null, null);
    }
  }

  /**
   * Called on next. A field error at this point becomes a ConflictException instead of the checked
   * exception that checkCanLeave reports.
   */
  public void onFinish(RepositoryDialogModel fd) {
    RepositoryProfile repository;
    try {
      repository = buildRepository();
    } catch (InvalidFormatException e) {
      throw new ConflictException();
    }
    // Passes the profile to the dialog, which shares it with the later pages and advances.
    this.owner.setChangeSet(repository);
  }

  public void fillFrom(RepositoryProfile repositoryProfile) {
    // Only the profile's URL is used; nothing else in the profile is read here.
    applySvnUrl(repositoryProfile.getSvnUrl());
  }

  private void registerValidators(ComponentVisitorListener bindingVisitor) {
    bindingVisitor.onVisit(this.hostField, this);
    bindingVisitor.onVisit(this.pathField, this);
    this.portField.addListeners(bindingVisitor);
  }

  private Action2 createBrowseAction() {
    Action2 browseRepositoryAction = new BrowseRepositoryAction(this);
    browseRepositoryAction.setName(Messages.getBrowseButtonText());
    return browseRepositoryAction;
  }

  private JComponent buildLayout(TableGridGroup tableGridGroup) {
    // Every control is registered with the form and the form is built before the grid is
    // assembled.
    JButton button = ButtonFactory.create(createBrowseAction());
    FormRegistry formRegistry = FormRegistry.create();
    this.hostField.addTo(formRegistry);
    this.pathField.addTo(formRegistry);
    this.protocolGroup.addTo(formRegistry);
    this.portField.applyConfig(formRegistry);
    this.tunnelCheckBox.addTo(formRegistry);
    formRegistry.add(button);
    formRegistry.build();
    // The grid has six columns: label, gap, indent, stretching field, gap, and button. The rows
    // alternate between content and spacer rows. Row 0 shares its height group with the protocol
    // editor's group, and row 1 stretches only if needed.
    TableGridGroup columnGroup = new TableGridGroup();
    EditorLayouts tableGridLayoutFactory = new EditorLayouts();
    tableGridLayoutFactory.addColumnNoStretch(0, columnGroup);
    tableGridLayoutFactory.addColumnBetweenEditorComponents();
    tableGridLayoutFactory.addColumnIndentation();
    tableGridLayoutFactory.addColumnStretchOnResize();
    tableGridLayoutFactory.addColumnBetweenComponents();
    tableGridLayoutFactory.addColumnNoStretch();
    tableGridLayoutFactory.addRowNoStretch(0, tableGridGroup);
    tableGridLayoutFactory.addRowStretchIfRequired();
    tableGridLayoutFactory.addRowBetweenComponents();
    tableGridLayoutFactory.addRowNoStretch();
    tableGridLayoutFactory.addRowBetweenComponents();
    tableGridLayoutFactory.addRowNoStretch();
    tableGridLayoutFactory.addRowBetweenComponents();
    tableGridLayoutFactory.addRowNoStretch();
    tableGridLayoutFactory.addRowBetweenComponents();
    tableGridLayoutFactory.addRowNoStretch();
    tableGridLayoutFactory.addRowBetweenComponents();
    tableGridLayoutFactory.addRowNoStretch();
    // The first two arguments are row, then column. The protocols sit at the top left, the browse
    // button in column 5, and the tunnel checkbox in row 3, column 3. Host, path, the indented
    // tunnel note and port take rows 5, 7, 9 and 11.
    tableGridLayoutFactory.addEditor(this.protocolGroup, 0, 0, 2, 2);
    tableGridLayoutFactory.addComponent(button, 0, 5, 2, 1, true, true, false, true);
    tableGridLayoutFactory.addComponent(this.tunnelCheckBox.getComponent(), 3, 3, 1, 3, true, true, true, false);
    tableGridLayoutFactory.addEditor(this.hostField, 5, 0, 1, 4);
    tableGridLayoutFactory.addEditor(this.pathField, 7, 0, 1, 4);
    tableGridLayoutFactory.addComponent(this.tunnelPanel, 9, 2, 1, 4);
    tableGridLayoutFactory.addEditor(this.portField, 11, 0, 1, 4);
    return tableGridLayoutFactory.getContainer();
  }

  /**
   * Throws InvalidFormatException with the offending field. The host is checked with the path "/",
   * then the path with the host "localhost", so each error names one field. Finally the complete
   * URL is checked with the chosen scheme.
   */
  private RepositoryProfile buildRepository() throws InvalidFormatException {
    String hostText = this.hostField.getTextOrNull();
    // Relies on the host validator having already rejected an empty host.
    Preconditions.checkNotNull(hostText);
    String pathText = this.pathField.getTextValue();
    Integer portText = this.portField.getPort();
    try {
      RepositoryPath.validate("svn", null, hostText, portText, "/");
    } catch (SVNException e) {
      throw new InvalidFormatException(this.hostField, Messages.getInvalidHostMessage());
    }
    try {
      RepositoryPath.validate("svn", null, "localhost", portText, pathText);
    } catch (SVNException e2) {
      throw new InvalidFormatException(this.pathField, Messages.getConnectionFailedMessage());
    }
    RepositoryProfile repositoryProfile;
    String url;
    // Each protocol picks both the profile class and the scheme string for the final check. For
    // example, svn+ssh creates an SvnSshProfile that carries the tunnel checkbox state, and is
    // checked as "svn+ssh".
    if (this.protocolGroup.getValue() == ProtocolType.HTTP) {
      repositoryProfile = new HttpRepositoryProfile(this.context.getSettingsStore(), hostText, pathText, portText, null);
      url = "http";
    } else if (this.protocolGroup.getValue() == ProtocolType.HTTPS) {
      repositoryProfile = new HttpsRepositoryProfile(this.context.getSettingsStore(), hostText, pathText, portText, null);
      url = "https";
    } else if (this.protocolGroup.getValue() == ProtocolType.SVN) {
      repositoryProfile = new SvnProfile(this.context.getSettingsStore(), hostText, pathText, portText, null);
      url = "svn";
    } else if (this.protocolGroup.getValue() == ProtocolType.SVN_SSH) {
      boolean tunnelSelected = this.tunnelCheckBox.isSelected();
      repositoryProfile = new SvnSshProfile(this.context.getSettingsStore(), hostText, pathText, portText, tunnelSelected);
      url = "svn+ssh";
    } else {
      // Reached only if the radio group holds a value other than the four added in the
      // constructor.
      throw new ConflictException();
    }
    try {
      RepositoryPath.validate(url, null, hostText, portText, pathText);
      return repositoryProfile;
    } catch (SVNException e3) {
      // An error that appears only with the real scheme is reported against the protocol choice.
      throw new InvalidFormatException(this.protocolGroup, Messages.getConnectionErrorMessage());
    }
  }

  /**
   * Maps the scheme onto the radio group, and falls back to HTTP for any unknown scheme. For
   * svn+ssh, the URL's user name goes to the info page, and the tunnel box is ticked only when a
   * user name is present.
   */
  void applySvnUrl(RepositoryPath repository) {
    if (repository.getScheme().equals("http")) {
      this.protocolGroup.setValue(ProtocolType.HTTP);
    } else if (repository.getScheme().equals("https")) {
      this.protocolGroup.setValue(ProtocolType.HTTPS);
    } else if (repository.getScheme().equals("svn")) {
      this.protocolGroup.setValue(ProtocolType.SVN);
    } else if (repository.getScheme().equals("svn+ssh")) {
      this.protocolGroup.setValue(ProtocolType.SVN_SSH);
      String userName = repository.getUserName();
      this.infoPanel.setSshUserName(userName);
      this.tunnelCheckBox.setSelected(userName != null);
    } else {
      this.protocolGroup.setValue(ProtocolType.HTTP);
    }
    this.hostField.setTextValue(repository.getHost());
    this.portField.setPort(repository.getPort());
    this.pathField.setTextValue(repository.getUrl().getPath());
    // Brings the tunnel controls into line with the protocol just set, and clears the checkbox if
    // the protocol is not svn+ssh.
    updateControls();
  }

  private void updateControls() {
    ProtocolType type = (ProtocolType) this.protocolGroup.getValue();
    // The checkbox is visible only for svn+ssh and is cleared whenever it is hidden, so switching
    // away and back shows it unticked. The tunnel note is shown for both svn and svn+ssh.
    boolean isTunnel = type == ProtocolType.SVN_SSH;
    this.tunnelCheckBox.setVisible(isTunnel);
    if (!isTunnel) {
      this.tunnelCheckBox.setSelected(false);
    }
    this.tunnelPanel.setVisible(type == ProtocolType.SVN || isTunnel);
  }

  @Override
  public void onNext(WizardDialog wizardDialog) {
    onFinish((RepositoryDialogModel) wizardDialog);
  }

  @Override
  public void checkCanLeave(WizardDialog wizardDialog) throws InvalidFormatException {
    applyChanges((RepositoryDialogModel) wizardDialog);
  }

  @Override
  public void onBeforeShow(WizardDialog wizardDialog) {
    onShow((RepositoryDialogModel) wizardDialog);
  }
}
