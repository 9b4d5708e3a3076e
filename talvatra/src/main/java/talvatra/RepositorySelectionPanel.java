/*
 * Dialog for choosing a repository to browse, either by picking an existing profile or by typing a
 * URL. Two radio buttons in one group switch between the modes. The constructor preselects the
 * given profile or else the recently used one, copies its URL into the URL field and enables only
 * the controls of the selected mode. Radio changes arrive in onMessage and fields are validated in
 * visit, both registered with the dialog's registrar. getFormatter then returns the location from
 * whichever field is enabled.
 */
package talvatra;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Panel to allow repositories to be selected to browse.
 */
public final class RepositorySelectionPanel extends TaskDialog implements MessageListener, ActionVisitor {

  private final RadioButtonItem profileRadio;
  private final RadioButtonItem urlRadio;
  private final UrlField urlField;
  private final SelectItemsAction profileAction;
  private final ChangeSetListModel profileField;


  public RepositorySelectionPanel(@NotNull ProfileEditorContext context, @Nullable RepositoryProfile profile) {
    super(RepositoryBrowserTexts.getSelectRepositoryTip(), RepositoryBrowserTexts.getProfileHint());

    final ButtonGroup group = new ButtonGroup();
    profileRadio = new RadioButtonItem(LabelFactory.withColon("Repository Profile"), group);
    urlRadio = new RadioButtonItem(LabelFactory.withColon("Repository URL"), group);

    // Create field to select profile from existing profiles
    final RepositoryProfiles profiles = context.getProfileList();
    profileField = new ChangeSetListModel(null);
    profileField.setChangeSets(profiles.getProfiles());
    // An explicit profile wins over the recently used one; the result may still be null, leaving
    // nothing selected.
    RepositoryProfile selectedProfile = profile != null ? profile : profiles.getRecentlyUsedProfile();
    profileField.setSelectedChangeSet(selectedProfile);
    profileAction = new SelectItemsAction(profileField, context);

    urlField = new UrlField(null);
    // Prefilling the URL from the chosen profile means URL mode starts from that profile's
    // address.
    if (selectedProfile != null) {
      urlField.setUrl(selectedProfile.getSvnUrl());
    }

    // Initialize radio button status
    if (profileField.getSelectedChangeSet() != null) {
      profileRadio.selectIfFirst();
    }
    else {
      urlRadio.selectIfFirst();
    }
    // Applied once here because the radio listeners are added only afterwards and would not see
    // the initial selection.
    updateFieldStates();

    // Add listeners
    profileRadio.addListener(this);
    urlRadio.addListener(this);

    setTitle(RepositoryBrowserTexts.getBrowseRepositoryTitle());

    getHeader().setPlainText(RepositoryBrowserTexts.getBrowseLabel());

    registerListeners(getRegistrar());
  }

  /**
   * A radio change reruns updateFieldStates and moves focus to the field of the mode now selected.
   */
  public void onMessage(@NotNull ChangeEvent2 e) {
    updateFieldStates();
    if (profileRadio.isSelected()) {
      profileField.setFocus(false);
    }
    else {
      urlField.setFocus(false);
    }
  }

  /**
   * An empty profile selection shows the new-profile hint as a warning and throws
   * ValidationException, while a valid selection clears the warning. URL checks are left to the
   * field. The radio buttons are registered too but match neither branch.
   */
  public void visit(@NotNull FormElement element) throws ValidationException {
    if (element == profileField) {
      if (profileField.getSelectedChangeSet() == null) {
        setWarningText(RepositoryBrowserTexts.getNewProfileHint());
        throw new ValidationException();
      }
      setWarningText(null);
    }
    else if (element == urlField) {
      urlField.validateUrl();
    }
  }

  @NotNull
  @Override
  protected JComponent createContentPanel() {
    final JButton profileButton = ButtonFactory.createButton(profileAction);

    final LayoutContext config = LayoutContext.create();
    profileRadio.addTo(config);
    config.addButton(profileButton);
    urlRadio.addTo(config);
    config.finish();

    final EditorLayouts layouts = new EditorLayouts();
    layouts.addColumnNoStretch();
    layouts.addColumnBetweenEditorComponents();
    layouts.addColumnStretchOnResize();
    layouts.addColumnBetweenComponents();
    layouts.addColumnNoStretch();

    layouts.addRowNoStretch();
    layouts.addRowBetweenComponents();
    layouts.addRowNoStretch();
    layouts.addRowSeparator();
    layouts.addRowNoStretch();

    layouts.addComponent(profileRadio.getComponent(), 0, 0);
    layouts.addComponent(profileField.getComponent(), 0, 2, 1, 3);
    layouts.addComponent(WrappingTextLabel.createLabel(Messages.getProfileSelectionHint(), SystemFonts.getSmallFont()), 2, 2);
    layouts.addComponent(profileButton, 2, 4);

    layouts.addComponent(urlRadio.getComponent(), 4, 0);
    layouts.addComponent(urlField.getComponent(), 4, 2, 1, 3);

    return layouts.getContainer();
  }

  @Override
  protected void onWindowOpened() {
    super.onWindowOpened();

    // Enablement follows the radio selection after updateFieldStates, so focus lands in the active
    // mode's field.
    if (profileField.isEnabled()) {
      profileField.setFocus(false);
    }
    else {
      urlField.setFocus(false);
    }
  }


  @NotNull
  public RepositoryLocation getFormatter() {
    // Enablement picks the source. In profile mode the selected profile's URL is returned.
    // Otherwise the URL field must be enabled and hold a non-null URL, which the checks expect
    // validation to have ensured.
    if (profileField.isEnabled()) {
      return Preconditions.checkNotNull(profileField.getSelectedChangeSet()).getSvnUrl();
    }
    Preconditions.checkState(urlField.isEnabled());
    return Preconditions.checkNotNull(urlField.getUrlOrNull());
  }

  private void updateFieldStates() {
    // The two modes exclude each other: the profile list and its action button follow the profile
    // radio, and the URL field follows the opposite.
    final boolean selectProfile = profileRadio.isSelected();
    profileField.setEnabled2(selectProfile);
    profileAction.setEnabled(selectProfile);
    urlField.setEnabled2(!selectProfile);
  }

  private void registerListeners(@NotNull ComponentVisitorListener registrar) {
    registrar.onVisit(profileRadio, this);
    registrar.onVisit(profileField, this);
    registrar.onVisit(urlRadio, this);
    registrar.onVisit(urlField, this);
  }

}
