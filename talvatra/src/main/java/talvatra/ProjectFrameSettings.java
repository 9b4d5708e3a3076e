/*
 * Holds placement and view settings for each project-frame window and dialog, plus docking layouts
 * and the tree width, and persists them by key. Each object field is created by its getter on
 * first call, so getters never return null, while writeTo stores the fields directly and so passes
 * null for any entry never requested. readFrom replaces every object field from the stored state
 * with null as the default, except projectFrameLayouts, which keeps its current value when the key
 * is missing, as does projectFrameTreeWidth. The log and revision graph entries go through
 * loadLog, which also accepts an entry stored as plain ClientSettings.
 */
package talvatra;

public final class ProjectFrameSettings implements Persistable {
  private ClientSettings edit;
  /**
   * Stored under the key "project", not "projectMenu"; writeTo and readFrom must keep using the
   * same key.
   */
  private ClientSettings projectMenu;
  private ClientSettings fileCompare;
  private ClientSettings propertiesCompare;
  /**
   * log and revisionGraph are ViewSettings, unlike the other window entries, and are read through
   * loadLog.
   */
  private ViewSettings log;
  private ViewSettings revisionGraph;
  private ClientSettings repositoryBrowser;
  private ClientSettings changeReport;
  private ClientSettings annotate;
  private ClientSettings conflictSolver;
  private ClientSettings transactions;
  private ClientSettings output;
  private ClientSettings dryMerge;
  private PanelExpandState commitWizard;
  private ClientSettings editPropertiesDialog;
  private ClientSettings externalsDialog;
  private ClientSettings repositoryBrowserDialog;
  private ClientSettings repositoryProfilesDialog;
  private ClientSettings revisionChooserDialog;
  private ClientSettings setPropertiesDialog;
  private ClientSettings tagBrowserDialog;
  private ClientSettings transactionsConfigureUrlsDialog;
  private ClientSettings welcomeDialog;
  /**
   * The only object field whose stored default in readFrom is its current value.
   */
  private DockingLayouts projectFrameLayouts;
  /**
   * Zero until set or read; readFrom keeps the current width when the key is missing.
   */
  private int projectFrameTreeWidth;

  // Accessing =====================================================================================

  public ClientSettings getEdit() {
    // Each getter below follows this pattern: create on first call and keep the instance, so
    // repeated calls return the same object and that object is what writeTo later stores.
    if (edit == null) {
      edit = new ClientSettings();
    }
    return edit;
  }

  /**
   * Shared with getPlacement, so changes made through either name land in one object stored under
   * "dryMerge".
   */
  public ClientSettings getDryMerge() {
    if (dryMerge == null) {
      dryMerge = new ClientSettings();
    }
    return dryMerge;
  }

  /**
   * The apply-patch window, which stores no bounds of its own: it opens where the dry-merge window
   * last stood.
   */
  public ClientSettings getPlacement() {
    return getDryMerge();
  }

  /**
   * Persisted under the key "project".
   */
  public ClientSettings getProjectMenu() {
    if (projectMenu == null) {
      projectMenu = new ClientSettings();
    }
    return projectMenu;
  }

  public ClientSettings getFileCompare() {
    if (fileCompare == null) {
      fileCompare = new ClientSettings();
    }
    return fileCompare;
  }

  /**
   * Created here as a fresh ViewSettings, but readFrom may instead fill it from a ClientSettings
   * entry through loadLog.
   */
  public ViewSettings getLog() {
    if (log == null) {
      log = new ViewSettings();
    }
    return log;
  }

  public ViewSettings getRevisionGraph() {
    if (revisionGraph == null) {
      revisionGraph = new ViewSettings();
    }
    return revisionGraph;
  }

  public ClientSettings getRepositoryBrowser() {
    if (repositoryBrowser == null) {
      repositoryBrowser = new ClientSettings();
    }
    return repositoryBrowser;
  }

  public ClientSettings getChangeReport() {
    if (changeReport == null) {
      changeReport = new ClientSettings();
    }
    return changeReport;
  }

  public ClientSettings getAnnotate() {
    if (annotate == null) {
      annotate = new ClientSettings();
    }
    return annotate;
  }

  public ClientSettings getConflictSolver() {
    if (conflictSolver == null) {
      conflictSolver = new ClientSettings();
    }
    return conflictSolver;
  }

  public ClientSettings getTransactions() {
    if (transactions == null) {
      transactions = new ClientSettings();
    }
    return transactions;
  }

  public ClientSettings getOutput() {
    if (output == null) {
      output = new ClientSettings();
    }
    return output;
  }

  /**
   * The only PanelExpandState entry; readFrom casts the "commitWizard" entry to that type.
   */
  public PanelExpandState getCommitWizard() {
    if (commitWizard == null) {
      commitWizard = new PanelExpandState();
    }
    return commitWizard;
  }

  public ClientSettings getEditPropertiesDialog() {
    if (editPropertiesDialog == null) {
      editPropertiesDialog = new ClientSettings();
    }
    return editPropertiesDialog;
  }

  public ClientSettings getExternalsDialog() {
    if (externalsDialog == null) {
      externalsDialog = new ClientSettings();
    }
    return externalsDialog;
  }

  public ClientSettings getPropertiesCompare() {
    if (propertiesCompare == null) {
      propertiesCompare = new ClientSettings();
    }
    return propertiesCompare;
  }

  public ClientSettings getRepositoryBrowserDialog() {
    if (repositoryBrowserDialog == null) {
      repositoryBrowserDialog = new ClientSettings();
    }
    return repositoryBrowserDialog;
  }

  public ClientSettings getRepositoryProfilesDialog() {
    if (repositoryProfilesDialog == null) {
      repositoryProfilesDialog = new ClientSettings();
    }
    return repositoryProfilesDialog;
  }

  public ClientSettings getRevisionChooserDialog() {
    if (revisionChooserDialog == null) {
      revisionChooserDialog = new ClientSettings();
    }
    return revisionChooserDialog;
  }

  public ClientSettings getSetPropertiesDialog() {
    if (setPropertiesDialog == null) {
      setPropertiesDialog = new ClientSettings();
    }
    return setPropertiesDialog;
  }

  public ClientSettings getTagBrowserDialog() {
    if (tagBrowserDialog == null) {
      tagBrowserDialog = new ClientSettings();
    }
    return tagBrowserDialog;
  }

  public ClientSettings getTransactionsConfigureUrlsDialog() {
    if (transactionsConfigureUrlsDialog == null) {
      transactionsConfigureUrlsDialog = new ClientSettings();
    }
    return transactionsConfigureUrlsDialog;
  }

  public ClientSettings getWelcomeDialog() {
    if (welcomeDialog == null) {
      welcomeDialog = new ClientSettings();
    }
    return welcomeDialog;
  }

  /**
   * Created lazily like the others, but unlike them a missing key in readFrom keeps the current
   * layouts.
   */
  public DockingLayouts getProjectFrameLayouts() {
    if (projectFrameLayouts == null) {
      projectFrameLayouts = new DockingLayouts();
    }
    return projectFrameLayouts;
  }

  public int getProjectFrameTreeWidth() {
    return projectFrameTreeWidth;
  }

  /**
   * No range check is made; any int is kept and written as it is.
   */
  public void setProjectFrameTreeWidth(int treeWidth) {
    this.projectFrameTreeWidth = treeWidth;
  }

  // Utility Methods ===============================================================================

  private static ViewSettings loadLog(StateReader ec, String p) {
    // Reads with a null default, so a missing key yields null and the getter later creates a fresh
    // instance. A ViewSettings entry is used as it is, a ClientSettings entry is wrapped in a new
    // ViewSettings built from it, and any other type gives null.
    Persistable object = ec.read(p, null);
    return object instanceof ViewSettings
        ? (ViewSettings) object
        : object instanceof ClientSettings
        ? new ViewSettings((ClientSettings) object)
        : null;
  }

  public void writeTo(StateWriter sink) {
    // Writes the raw fields rather than calling the getters, so nothing is created here and a
    // field still null is passed as null.
    sink.writeObject("annotate", annotate);
    sink.writeObject("changeReport", changeReport);
    sink.writeObject("conflictSolver", conflictSolver);
    sink.writeObject("dryMerge", dryMerge);
    sink.writeObject("edit", edit);
    sink.writeObject("fileCompare", fileCompare);
    sink.writeObject("propertiesCompare", propertiesCompare);
    sink.writeObject("log", log);
    sink.writeObject("output", output);
    sink.writeObject("project", projectMenu);
    sink.writeObject("repositoryBrowser", repositoryBrowser);
    sink.writeObject("revisionGraph", revisionGraph);
    sink.writeObject("transactions", transactions);
    sink.writeObject("commitWizard", commitWizard);
    sink.writeObject("editPropertiesDialog", editPropertiesDialog);
    sink.writeObject("externalsDialog", externalsDialog);
    sink.writeObject("repositoryBrowserDialog", repositoryBrowserDialog);
    sink.writeObject("repositoryProfilesDialog", repositoryProfilesDialog);
    sink.writeObject("revisionChooserDialog", revisionChooserDialog);
    sink.writeObject("setPropertiesDialog", setPropertiesDialog);
    sink.writeObject("tagBrowserDialog", tagBrowserDialog);
    sink.writeObject("transactionsConfigureUrlsDialog", transactionsConfigureUrlsDialog);
    sink.writeObject("welcomeDialog", welcomeDialog);
    sink.writeObject("projectFrameLayouts", projectFrameLayouts);
    sink.writeInt("projectFrameTreeWidth", projectFrameTreeWidth);
  }

  public void readFrom(StateReader ec) throws KeywordFormatException {
    // Each cast assumes the entry has the field's type; an entry of another type raises
    // ClassCastException. A missing key sets the field to null, dropping any instance created
    // earlier, and its getter creates a new one on the next call.
    annotate = (ClientSettings) ec.read("annotate", null);
    changeReport = (ClientSettings) ec.read("changeReport", null);
    conflictSolver = (ClientSettings) ec.read("conflictSolver", null);
    dryMerge = (ClientSettings) ec.read("dryMerge", null);
    edit = (ClientSettings) ec.read("edit", null);
    fileCompare = (ClientSettings) ec.read("fileCompare", null);
    propertiesCompare = (ClientSettings) ec.read("propertiesCompare", null);
    // log and revisionGraph go through loadLog instead of a direct cast, so either stored type is
    // accepted.
    log = loadLog(ec, "log");
    output = (ClientSettings) ec.read("output", null);
    projectMenu = (ClientSettings) ec.read("project", null);
    repositoryBrowser = (ClientSettings) ec.read("repositoryBrowser", null);
    revisionGraph = loadLog(ec, "revisionGraph");
    transactions = (ClientSettings) ec.read("transactions", null);
    commitWizard = (PanelExpandState) ec.read("commitWizard", null);
    editPropertiesDialog = (ClientSettings) ec.read("editPropertiesDialog", null);
    externalsDialog = (ClientSettings) ec.read("externalsDialog", null);
    repositoryBrowserDialog = (ClientSettings) ec.read("repositoryBrowserDialog", null);
    repositoryProfilesDialog = (ClientSettings) ec.read("repositoryProfilesDialog", null);
    revisionChooserDialog = (ClientSettings) ec.read("revisionChooserDialog", null);
    setPropertiesDialog = (ClientSettings) ec.read("setPropertiesDialog", null);
    tagBrowserDialog = (ClientSettings) ec.read("tagBrowserDialog", null);
    transactionsConfigureUrlsDialog = (ClientSettings) ec.read("transactionsConfigureUrlsDialog", null);
    welcomeDialog = (ClientSettings) ec.read("welcomeDialog", null);
    projectFrameLayouts = (DockingLayouts) ec.read("projectFrameLayouts", projectFrameLayouts);
    projectFrameTreeWidth = ec.readInt("projectFrameTreeWidth", projectFrameTreeWidth);
  }
}
