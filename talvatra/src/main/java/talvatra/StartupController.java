/*
 * Handles files passed to the application by hiding the splash screen and queuing a StartupTask on
 * the event dispatch thread. The task calls back into runDemoCheck, reportSettingsProblems and
 * startProject, and reads the shared firstRun flag and the settings data stored by setSettings.
 * setSettings must therefore run before the first file arrives. startProject either opens the
 * project for a given directory or, with no file, runs the first-run welcome and obsolete-project
 * steps and then follows the configured startup mode. Static helpers scan the managed windows to
 * find a reusable project window or to tell whether a project is already shown.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

final class StartupController implements FileConsumer {
  private static final Logger2 log = LoggerFactory2.getLogger("talvatra.startup");

  final Project2 context;
  private final Translator settings;
  /**
   * Cleared by the first StartupTask that opens a new session, so settings import, settings
   * reports and the welcome dialog happen only for that first task.
   */
  boolean firstRun = true;
  /**
   * Both set by setSettings and read by StartupTask; reportSettingsProblems calls size() on the
   * set, so it must be non-null by then.
   */
  InfoResult settingsResult;
  Set unreadableFiles;

  public StartupController(Project2 project, Translator translator) {
    context = Checks.notNull(project);
    settings = Checks.notNull(translator);
  }

  public void handleFile(File file) {
    SplashScreen.hideSplash();
    // All window work runs on the event dispatch thread; startProject asserts this.
    EdtChecks.runOnEdt(new StartupTask(this, file));
  }

  public void setSettings(InfoResult licenseSettings, Set unreadableFiles) {
    this.settingsResult = licenseSettings;
    // A null set of unreadable files is rejected here, while a null licence result is allowed and
    // later skips expiry registration.
    this.unreadableFiles = (Set) Checks.notNull(unreadableFiles);
  }

  /**
   * Shows the reminder only for a demo licence whose reminder is due, then postpones it, so
   * repeated calls for each handled file do not show it again while it is not due.
   */
  void runDemoCheck(ValueSource context) {
    ProfessionalLicense license = this.context.getApplication();
    LicenseInfo info = license.getInfo();
    if (!info.isDemo()) {
      return;
    }

    LicenseDemoState demoState = getServices().getLicenseSettings();

    if (!demoState.isReminderDue()) {
      return;
    }

    boolean isEnterprise = info.isEnterprise();
    boolean hasValidFile = license.findValidFile();

    String title = DemoReminderTexts.getTitle(isEnterprise);
    String message = DemoReminderTexts.getMessage(info.getDemoUntil(), isEnterprise, hasValidFile);
    String buttonText = DemoReminderTexts.getButtonText(isEnterprise);
    String tag = DemoReminderTexts.getTag();
    String optionMessage = settings.translate("demo");
    String demoTooltip = DemoReminderTexts.getTooltip();

    AlertButton.showDialogWithOption(
      title,
      message,
      buttonText,
      tag,
      optionMessage,
      demoTooltip,
      context);

    // Postponed only after the dialog call returns; if that call throws, the reminder stays due.
    demoState.postponeReminder();
  }

  /**
   * The file is a directory or null, and importSettings is true only for the first run.
   */
  void startProject(ProjectWindow window, File file, boolean importSettings) {
    EdtChecks.assertEdt();
    ValueSource context = DialogManager.instance.createFrameDisplayer(window);

    if (importSettings) {
      AuthProfileImporter.importSettings(context, this.context.getProfileList());
    }

    runDemoCheck(context);

    if (null != file) {
      // A known project with a root containing the file is reused, and the file becomes a path
      // relative to that root; otherwise a new project is opened from the file with no initial
      // path.
      Project3 project = WorkingCopyFinder.findBestMatch(this.context.getProjectList(), file);
      RepoPath result;

      if (project != null) {
        File root = project.getRoots().findContainingRoot(file);
        result = new RepoPath(FileUtils.relativePath(root, file), new PathUtils(root, null));
      } else {
        project = Project3.openFromFile(file, this.context.getPlatformInfo());
        result = null;
      }

      window.prepareOpen();
      window.openProject(project, result);
    } else {
      if (importSettings) {
        // A confirmed welcome dialog returns early, skipping the obsolete-project report and the
        // startup mode; a cancelled or unshown dialog falls through to both.
        if (WelcomeDialog.shouldShow()) {
          WelcomeDialog welcomeDialog = new WelcomeDialog(getServices().getFormatter(), this.context.getProfileList(), this.context.getPlatformInfo(), context);
          if (Dialogs.confirm(welcomeDialog, context)) {
            if (welcomeDialog.wantsOpenProject()) {
              ActionContainer menus = window.getMenus();
              Action2 openAction = menus.getOpen();
              openAction.actionPerformed(null);
            }
            return;
          }
        }

        reportObsoleteProjects(context, log);
      }

      // Any mode other than the two handled here leaves the new window empty.
      StartupMode mode = getServices().getStartupSettings().getStartupMode();

      if (mode == StartupMode.SHOW_WELCOME_DIALOG) {
        openStartupView(window);
      } else if (mode == StartupMode.OPEN_LAST_PROJECT) {
        Project3 project = this.context.getProjectList().getLast();
        // Falls back to the startup view when there is no last project or another window already
        // shows it, so one project is not opened twice.
        if (project == null || isProjectOpen(this.context, project)) {
          openStartupView(window);
        } else {
          window.prepareOpen();
          window.openProject(project, null);
        }
      }
    }
  }

  /**
   * Unreadable files are listed by name in sorted order after "Following settings file", which
   * gets a plural "s" for two or more files and ends with a full stop.
   */
  void reportSettingsProblems(InfoResult licenseSettings, Set unreadableFiles, ValueSource context) {
    if (unreadableFiles.size() > 0) {
      List fileNames = new ArrayList(unreadableFiles.size());
      Iterator i = unreadableFiles.iterator();
      while (i.hasNext()) {
        File f = (File) i.next();
        fileNames.add(f.getName());
      }

      Collections.sort(fileNames);

      StringBuilder message = new StringBuilder();
      message.append("Following settings file");
      if (unreadableFiles.size() > 1) {
        message.append("s");
      }
      message.append(" could not be read: ");
      StringLists.appendList(fileNames, message);
      message.append(".");

      String title = "Settings";
      String explanation = "Backup files are created for further investigation.";
      Dialogs.showError(title, message.toString(), explanation, context);
    }
    if (licenseSettings != null) {
      LicenseExpiryNotifier.register(licenseSettings, settings, context);
    }

    boolean noSettingsProblems = unreadableFiles.isEmpty();
    boolean licenseNotExpired = (null == licenseSettings || licenseSettings.isExpired());
    boolean javaTooOld = !JavaVersion.isJava16OrLater();

    boolean platformNeedsAlert = Platform.isWindows() || Platform.isLinux();

    // The Java notice needs all four conditions: no settings file error, the licence condition
    // above, Java older than 1.6, and Windows or Linux.
    if (noSettingsProblems && licenseNotExpired && javaTooOld && platformNeedsAlert) {
      String javaVer = JavaVersion.getJavaVersion();
      Dialogs.showNotice(
        "Outdated Java Version",
        "To benefit from all TalvaTra features, use Java 1.6 or newer.",
        "Currently Java " + javaVer  + " is used. To benefit from Java bugfixes and better TalvaTra features, please consider updating your Java version.",
        context
      );
    }
  }

  /**
   * Runs only when the startup setting allows it and some listed projects are unattached; after
   * the dialog is confirmed, each project it returns is removed and logged.
   */
  private void reportObsoleteProjects(ValueSource context, Logger2 logger) {
    if (!getServices().getStartupSettings().isRemoveObsoleteProjects()) {
      return;
    }

    ProjectList projectList = this.context.getProjectList();
    Collection unattachedProjects = WorkingCopyFinder.findUnattached(projectList);
    if (unattachedProjects.isEmpty()) {
      return;
    }

    ObsoleteProjectsDialog obsoleteDialog = new ObsoleteProjectsDialog(unattachedProjects);
    if (!Dialogs.confirm(obsoleteDialog, context)) {
      return;
    }

    Set toRemove = obsoleteDialog.getFormatter();
    Iterator i = toRemove.iterator();

    while (i.hasNext()) {
      Object result = i.next();
      Project3 project = (Project3)result;
      // Entries that are no longer in the list are skipped without logging.
      if (projectList.containsProject(project)) {
        projectList.remove(project);
        logger.info("Removed obsolete project '" + project.getName() + " (" + project.getRoots() + ").");
      }
    }
  }

  /**
   * The panel's result selects one action: non-empty caches are run as commands, otherwise
   * checkout, open working copy or import, checked in that order; cancelling does nothing.
   */
  private void openStartupView(ProjectWindow projectWindow) {
    ValueSource context = projectWindow.getContext();
    Preferences settings = this.getServices();
    ProjectList projectList = this.context.getProjectList();
    CacheFilterPanel startupPanel = new CacheFilterPanel(projectList, settings.getWindowBounds(), projectWindow.getPropertyModel());
    if (Dialogs.confirm(startupPanel, context)) {
      List caches = startupPanel.getFormatter();
      if (caches.size() > 0) {
        projectWindow.getCommandRunner().execute(caches);
      } else if (startupPanel.getFormatterContext()) {
        projectWindow.performAction(MenuActions.projectCheckout);
      } else if (startupPanel.isSelectedChosen()) {
        projectWindow.performAction(MenuActions.projectOpenWorkingCopy);
      } else {
        projectWindow.performAction(MenuActions.projectImport);
      }
    }
  }

  private Preferences getServices() {
    return context.getState();
  }

  /**
   * With no file, the first idle window without a project is returned; with a file, the first
   * window whose project has a root containing it. Returns null when nothing matches.
   */
  static ProjectWindow findProject(File file, WindowContext windowContext) {
    WindowManager manager = windowContext.getManager();
    Iterator windows = manager.getWindows().iterator();
    while (windows.hasNext()) {
      ManagedWindow window = (ManagedWindow) windows.next();
      if (!(window instanceof ProjectWindow)) {
        continue;
      }

      ProjectWindow projectWindow = (ProjectWindow)window;
      Project3 project = projectWindow.getProject();

      if (project == null) {
        if (!projectWindow.isBusy() && null == file) {
          return projectWindow;
        }
      }

      if (null != file && project != null) {
        FileRootSet finder = project.getRoots();
        if (finder.findContainingRoot(file) != null) {
          return projectWindow;
        }
      }
    }

    return null;
  }

  /**
   * Compares by identity, so a distinct but equal Project3 instance does not count as open.
   */
  private static boolean isProjectOpen(Project2 context, Project3 project) {
    WindowContext windowContext = context.getGlobalWindowContext();
    WindowManager manager = windowContext.getManager();

    Iterator windows = manager.getWindows().iterator();
    while (windows.hasNext()) {
      ManagedWindow window = (ManagedWindow) windows.next();
      if (window instanceof ProjectWindow && ((ProjectWindow)window).getProject() == project) {
        return true;
      }
    }

    return false;
  }

  /**
   * Window > New Project Window: an empty project window of its own.
   */
  public Action2 getNewProjectWindowAction() {
    return new Action2() {
      // Each call starts another session, which opens one more project window.
      public void perform() {
        context.startSession();
      }
    };
  }

  /**
   * Window > New Repository Browser.
   */
  public Action2 getNewRepositoryBrowserAction() {
    return OpenFileAction.create(context);
  }

  /**
   * Window > Transactions: shows the transactions window; null (a "(Pro)" item) without a valid
   * licence.
   */
  public Action2 getShowTransactionsAction() {
    return MenuAction2.create(context);
  }
}
