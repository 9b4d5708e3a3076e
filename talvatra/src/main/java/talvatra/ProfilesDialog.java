/*
 * Modal dialog with Profiles, Proxies and Tunnels tabs that edits a working copy of a
 * RepositoryProfiles list. showProfilesDialog loads password-store values, builds the
 * ProfileSelection working copy, fills the ProfilesPanel and the proxy and tunnel controllers from
 * it, and shows the dialog. On confirmation, onConfirm writes the table rows back into the working
 * copy. The static method then saves the store values, commits the working copy into the real list
 * and saves that list. Any failure or cancel before the commit leaves the real list untouched.
 */
package talvatra;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

import org.jetbrains.annotations.NotNull;

final class ProfilesDialog extends DefaultActionPane {
  private final ProxySettingsPanel proxies;
  private final TunnelSettingsController tunnels;
  private final ProfilesPanel profilesPanel;
  private final JTabbedPane tabs;
  private RepositoryProfiles selectedProfile;

  public static boolean showProfilesDialog(RepositoryProfile baseProfile, final PasswordStoreHandle repositoryStore,
                                           final RepositoryProfiles profileList, SvnServeManager settings, final ProjectFrameSettings frameSettings,
                                           SvnExecutableSettings selection, DateFormat dateFormat, final ProjectEventSource repositoryProvider,
                                           final ActionDescriber resourceFactory, final ValueSource context) {
    if (baseProfile != null) {
      // Swaps the caller's object for the matching entry of profileList, which is what
      // getWorkingProfile receives later.
      baseProfile = profileList.findMatchingProfile(baseProfile);
    }

    final ProfilesDialog dialog = new ProfilesDialog(repositoryStore, settings, frameSettings, dateFormat, repositoryProvider, resourceFactory, context);
    ValueTable values;
    try {
      values = repositoryStore.loadValues(new AuthPromptFactory(context));
    } catch (PasswordStoreCancelledException e) {
      Dialogs.showError(Messages.profilesTitle(), e.getMessage(), null, context);
      // Returns before anything is shown; the dialog built above is simply dropped.
      return false;
    }
    ProfileSelection workingCopy = new ProfileSelection(profileList, new ProfileTypeRegistry(values), new ProfileTypeRegistry(repositoryStore), Persistable.DEFAULT_CONTEXT);
    // The panel and tabs only ever see the working profiles, not profileList itself.
    dialog.loadProfiles((RepositoryProfiles) workingCopy.getWorkingProfiles(), selection);
    if (baseProfile != null) {
      dialog.selectProfile(workingCopy.getWorkingProfile(baseProfile));
    }
    // A declined dialog returns false with nothing saved or committed.
    if (!Dialogs.confirm(dialog, context)) return false;

    try {
      // Store values are saved before the commit, so a cancelled save here also discards every
      // profile edit.
      repositoryStore.saveValues(values, new AuthPromptFactory(context));
    } catch (PasswordStoreCancelledException e) {
      Dialogs.showError(Messages.profilesTitle(), e.getMessage(), null, context);
      return false;
    }

    workingCopy.commit();
    try {
      profileList.save(repositoryStore);
    } catch (IOException e) {
      // An I/O failure is reported, but the method still returns true because the commit has
      // already run.
      ErrorHandler.handleIoError(e, context, LoggerFactory2.getLogger("talvatra.repository"));
    }
    return true;
  }

  private ProfilesDialog(PasswordStoreHandle repositoryStore, SvnServeManager settings, ProjectFrameSettings frameSettings,
                         DateFormat dateFormat, ProjectEventSource repositoryProvider, ActionDescriber resourceFactory,
                         ValueSource context) {
    proxies = new ProxySettingsPanel(context);
    tunnels = new TunnelSettingsController(context);
    profilesPanel = new ProfilesPanel(proxies, tunnels, repositoryStore, settings, dateFormat, repositoryProvider, resourceFactory, context);
    tabs = new JTabbedPane(JTabbedPane.TOP);
    tabs.addTab("Profiles", profilesPanel.getComponent());
    tabs.addTab("Proxies", proxies.getComponent());
    tabs.addTab("Tunnels", tunnels.getComponent());
    setWindowState(frameSettings.getRepositoryProfilesDialog());
    setTitle(Messages.profilesTitle());
    setupDialog();
  }

  @Override
  protected void onConfirm() {
    // Copies the table rows into the working list before the base confirm. selectedProfile is set
    // by loadProfiles, which must run first.
    profilesPanel.saveProfiles(selectedProfile);
    super.onConfirm();
  }

  @Override
  @NotNull
  protected JComponent createContentPanel() {
    return tabs;
  }

  @Override
  protected void reset() {
    super.reset();
    // Switches the panel's protocol filter off, which makes ReloadProfilesAction runnable again,
    // and returns to tab 0, Profiles.
    profilesPanel.setFilterActive();
    tabs.setSelectedIndex(0);
  }

  private void loadProfiles(final RepositoryProfiles provider, final SvnExecutableSettings selection) {
    this.selectedProfile = provider;
    // The panel returns an unmodifiable view of its live rows, so the collection handed on
    // reflects later row changes.
    final Collection profiles = profilesPanel.loadProfiles(provider, selection);
    proxies.initialize(provider.getProxies(), profiles, provider.getSettingsStore());
    tunnels.loadSettings(provider.getTunnels(), profiles);
  }

  private void selectProfile(RepositoryProfile baseProfile) {
    profilesPanel.updateSelection(baseProfile);
  }
}
