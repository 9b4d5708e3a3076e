package talvatra;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The GUI's start. It finds the settings directory, loads the preferences and the license state
 * (without a license file the program runs as its free edition), shows the splash, creates the
 * application context and hands the directories named on the command line (or none) to its
 * startup controller, which opens the project window. It is also the context the application
 * hands its background work to.
 */
public final class TalvaTra implements ActionContext2 {
  private final ExecutorService workers = Executors.newCachedThreadPool(runnable -> {
    Thread thread = new Thread(runnable, "TalvaTra worker");
    thread.setDaemon(true);
    return thread;
  });
  private Project2 project;

  public static void main(String[] args) {
    // SVNKit's admin-area classes that the status scanner uses read only 1.6-format working copies.
    System.setProperty("svnkit.wc.17", "false");
    SplashScreen.showSplash();

    File settingsDirectory = TempFiles.getBaseDir();
    settingsDirectory.mkdirs();
    File properties = new File(settingsDirectory, "talvatra.properties");
    if (properties.isFile()) {
      new PropertyFileLoader(properties, null).loadSystemProperties();
    }
    AppDirectories directories = AppDirectories.create(ProductInfo2.getProductName(), ProductInfo.getInstance().getVersion(),
        settingsDirectory, null);

    FileMonitor fileMonitor = new FileMonitor(settingsDirectory);
    Set unreadableFiles = new HashSet();
    Preferences preferences = Preferences.load(unreadableFiles, directories, fileMonitor);
    ProfessionalLicense license = new ProfessionalLicense(settingsDirectory, LoggerFactory2.getLogger("talvatra.license"));
    InfoResult licenseResult = license.loadInfo();
    ProductInfo.getInstance().setLicense(license.getInfo());

    TalvaTra context = new TalvaTra();
    context.project = new Project2(unreadableFiles, directories, license, new EncodedPathResolver(license), preferences,
        fileMonitor, context);
    StartupController controller = context.project.getMenus();
    controller.setSettings(licenseResult, unreadableFiles);
    if (args.length == 0) {
      controller.handleFile(null);
    }
    for (String arg : args) {
      controller.handleFile(new File(arg).getAbsoluteFile());
    }
  }

  public void execute(Runnable task) {
    workers.execute(task);
  }

  /**
   * The action that changes the master password of the password store.
   */
  public Action2 createAction(ValueSource dialogParent) {
    return project.getRepositoryStore().createItemSource(dialogParent);
  }
}
