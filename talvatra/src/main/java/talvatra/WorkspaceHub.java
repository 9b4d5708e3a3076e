package talvatra;

import java.util.Collections;
import java.util.List;

/**
 * The settings a session's windows (the status tree, its log and check-out dialogs) read: log,
 * change-set and revision graph settings and the check-out options from the preferences, read on
 * every call, the session's registry and accelerators; the text view, revision graph view and
 * encoding settings, which no store holds, live here for the session.
 */
final class WorkspaceHub implements LogSettingsContext, RevisionContextSource, MergeInfoFactory {
  private final Preferences preferences;
  private final AcceleratorSettings accelerators;
  private final ListenerRegistry registry;
  private final ProfessionalLicense license;
  private final TextComponentViewSettings fileSet = new TextComponentViewSettings();
  private final RevisionGraphSettings pathSource = new RevisionGraphSettings();
  private final EncodingProperty revisionSource = new EncodingProperty();

  WorkspaceHub(ProjectSettingsProvider projectSettings, Preferences preferences, AcceleratorSettings accelerators,
               ProjectDefaultsManager defaults, ListenerRegistry registry, CommitItemFactoryRegistry commitFactories,
               TalvaTraServicesImpl services, ProfessionalLicense license) {
    this.preferences = Preconditions.checkNotNull(preferences);
    this.accelerators = Preconditions.checkNotNull(accelerators);
    this.registry = Preconditions.checkNotNull(registry);
    this.license = Preconditions.checkNotNull(license);
  }

  public TextComponentViewSettings getFileSet() {
    return fileSet;
  }

  public ChangeSetSettings getChangeSetSettings() {
    return preferences.getActionSettings().getChangeSetSettings();
  }

  public LogSettings getLogSettings() {
    return preferences.getActionSettings().getLogSettings();
  }

  public DateFormatProvider getContext() {
    return preferences.getFormatter();
  }

  public ListenerRegistry getRegistry() {
    return registry;
  }

  public AcceleratorSettings getRepositoryAccess() {
    return accelerators;
  }

  public EncodingProperty getRevisionSource() {
    return revisionSource;
  }

  public RevisionGraphSettings2 getNodeSource() {
    return preferences.getActionSettings().getRevisionGraphSettings2();
  }

  public RevisionGraphSettings getPathSource() {
    return pathSource;
  }

  /**
   * The session's log windows start with no entries of their own.
   */
  public List getEntries() {
    return Collections.emptyList();
  }

  public Preferences getState() {
    return preferences;
  }

  public Validatable getLayoutSettings() {
    return license.getLicenseInfo();
  }

  public CheckoutSettings getCheckoutSettings() {
    return preferences.getActionSettings().getCheckoutSettings();
  }
}
