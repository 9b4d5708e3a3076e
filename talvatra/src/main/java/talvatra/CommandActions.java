/*
 * Holds the settings object for each command and persists each one as a named child of the state.
 * Each getter creates a default object on first use while its field is still null, and the second
 * group of getters are aliases that delegate to the first. changeReport has no getter; only
 * readFrom sets it. writeTo and readFrom use the same keys, except that open is read with the
 * editFile child as its second argument.
 */
package talvatra;

public final class CommandActions implements Persistable {
  private CheckoutSettings checkout;
  private CompareSettings fileCompareSettings;
  private CommitOptions2 commit;
  private LogSettings repositoryLog;
  private ChangeSetSettings repositoryAnnotate;
  private RefreshSettings refresh;
  private EditorSettings open;
  private CopyHistory relocate;
  private RevisionGraphSettings2 revisionGraph;
  private ConflictSolverSettings conflictSolver;
  private ChangeReportSettings changeReport;

  /**
   * Like the other getters, it creates a default on the first call and returns the same object
   * until readFrom assigns the field.
   */
  public RevisionGraphSettings2 getRevisionGraph() {
    if (revisionGraph == null) {
      revisionGraph = new RevisionGraphSettings2();
    }
    return revisionGraph;
  }

  public CheckoutSettings getCheckout() {
    if (checkout == null) {
      this.checkout = new CheckoutSettings();
    }
    return checkout;
  }

  public CompareSettings getFileCompareSettings() {
    if (fileCompareSettings == null) {
      this.fileCompareSettings = new CompareSettings();
    }
    return fileCompareSettings;
  }

  public ConflictSolverSettings getConflictSolver() {
    if (conflictSolver == null) {
      conflictSolver = new ConflictSolverSettings();
    }
    return conflictSolver;
  }

  public LogSettings getRepositoryLog() {
    if (repositoryLog == null) {
      repositoryLog = new LogSettings();
    }
    return repositoryLog;
  }

  public ChangeSetSettings getRepositoryAnnotate() {
    if (repositoryAnnotate == null) {
      repositoryAnnotate = new ChangeSetSettings();
    }
    return repositoryAnnotate;
  }

  public RefreshSettings getRefresh() {
    if (refresh == null) {
      refresh = new RefreshSettings();
    }
    return refresh;
  }

  public EditorSettings getOpen() {
    if (open == null) {
      // Unlike the others, the default comes from EditorSettings.createWithDefaults rather than a
      // no-argument constructor.
      open = EditorSettings.createWithDefaults();
    }
    return open;
  }

  public CommitOptions2 getCommit() {
    if (commit == null) {
      commit = new CommitOptions2();
    }
    return commit;
  }

  public CopyHistory getRelocate() {
    if (relocate == null) {
      relocate = new CopyHistory();
    }
    return relocate;
  }

  // The names the preference pages and session contexts call these settings by.
  public CheckoutSettings getCheckoutSettings() {
    return getCheckout();
  }

  public CompareSettings getCompareSettings() {
    return getFileCompareSettings();
  }

  public CommitOptions2 getCommitSettings() {
    return getCommit();
  }

  public ConflictSolverSettings getConflictSolverSettings() {
    return getConflictSolver();
  }

  public LogSettings getLogSettings() {
    return getRepositoryLog();
  }

  public ChangeSetSettings getChangeSetSettings() {
    return getRepositoryAnnotate();
  }

  public RefreshSettings getRefreshSettings() {
    return getRefresh();
  }

  public EditorSettings getEditorSettings() {
    return getOpen();
  }

  public RevisionGraphSettings2 getRevisionGraphSettings() {
    return getRevisionGraph();
  }

  /**
   * Returns the same result as getRevisionGraphSettings; both reach the same field.
   */
  public RevisionGraphSettings2 getRevisionGraphSettings2() {
    return getRevisionGraph();
  }

  /**
   * Goes through getRefresh, so the refresh settings exist before the monitor is attached.
   */
  public void dispatch(FileMonitor monitor) {
    getRefresh().initFrameActivation(monitor);
  }

  /**
   * Writes all eleven fields, including ones never touched; a field that no getter has created is
   * still null when it reaches writeChild.
   */
  public void writeTo(StateWriter state) {
    state.writeChild("changeReport", changeReport);
    state.writeChild("checkout", checkout);
    state.writeChild("commit", commit);
    state.writeChild("conflictSolver", conflictSolver);
    state.writeChild("fileCompareSettings", fileCompareSettings);
    state.writeChild("open", open);
    state.writeChild("refresh", refresh);
    state.writeChild("relocate", relocate);
    state.writeChild("repositoryLog", repositoryLog);
    state.writeChild("repositoryAnnotate", repositoryAnnotate);
    state.writeChild("revisionGraph", revisionGraph);
  }

  /**
   * Each field is replaced by whatever readChild returns for its key, with the current field value
   * as the second argument. For the ten fields that have getters, a null result leaves the getter
   * to create a default on the next call.
   */
  public void readFrom(StateReader state) {
    changeReport = (ChangeReportSettings)state.readChild("changeReport", changeReport);
    checkout = (CheckoutSettings)state.readChild("checkout", checkout);
    commit = (CommitOptions2)state.readChild("commit", commit);
    conflictSolver = (ConflictSolverSettings)state.readChild("conflictSolver", conflictSolver);
    fileCompareSettings = (CompareSettings)state.readChild("fileCompareSettings", fileCompareSettings);
    // Unlike the other fields, the editFile child is read on every call and passed as open's
    // second argument in place of the current open value; writeTo only ever writes open.
    open = (EditorSettings)state.readChild("open", state.readChild("editFile", (Persistable)null));
    refresh = (RefreshSettings)state.readChild("refresh", refresh);
    relocate = (CopyHistory)state.readChild("relocate", relocate);
    repositoryLog = (LogSettings)state.readChild("repositoryLog", repositoryLog);
    repositoryAnnotate = (ChangeSetSettings)state.readChild("repositoryAnnotate", repositoryAnnotate);
    revisionGraph = (RevisionGraphSettings2)state.readChild("revisionGraph", revisionGraph);
  }
}
