/*
 * Wizard page where the user picks the svnadmin and svnserve executables. Each field is validated
 * through visit, which only asks for an existing regular file. Next does not advance directly: it
 * gives an ExecutablesCheckTask to the task panel, and that task calls checkVersion on each file.
 * checkVersion runs the file with --version, collects its output and accepts it only if the output
 * begins with the expected program name. loadSettings fills both fields from the stored settings,
 * and ExecutablesCheckSuccess writes them back.
 */
package talvatra;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.swing.JComponent;

final class ExecutablesPage extends ValidatedPage implements ActionVisitor {
  /**
   * Also used by ProcessWaitThread to log its wait.
   */
  static final Logger2 LOG = LoggerFactory2.getLogger("talvatra.svnserve.setup");

  /**
   * Package-visible so that ExecutablesCheckTask and ExecutablesCheckSuccess can read the chosen
   * files.
   */
  final FileChooserField svnadminExecutable;
  final FileChooserField svnserveExecutable;

  private final TaskPanel progressRunner;
  private final JComponent panel;

  final SvnExecutableSettings configuration;

  public ExecutablesPage(RepositoryCreationState wizard, SvnExecutableSettings configuration, TaskPanel progressRunner, ValueSource context) {
    super(LocalRepositoryTexts.getBinariesTitle(), wizard);

    this.configuration = configuration;
    this.svnadminExecutable = createExecutable(LocalRepositoryTexts.getSvnadminName(), "svnadmin", context);
    this.svnserveExecutable = createExecutable(LocalRepositoryTexts.getSvnserveName(), "svnserve", context);

    this.progressRunner = progressRunner;

    this.panel = createComponent();
    // Must run after both fields exist, because it registers this page as the visitor for each of
    // them.
    registerListeners(getValidationResult());
  }

  @Override
  public JComponent getComponent() {
    return this.panel;
  }

  @Override
  public String getHeader() {
    return LocalRepositoryTexts.getBinariesDescription();
  }

  @Override
  public void onNext(WizardDialog d) {
    // Only starts the asynchronous check; the page advances later, when ExecutablesCheckSuccess
    // calls goToNextPage.
    checkExecutables((RepositoryCreationState) d);
  }

  public void visit(FormElement element) throws ValidationException {
    // Fields are matched by identity, so any element other than the two fields passes without a
    // check.
    if (element == this.svnadminExecutable) {
      validateExecutable(this.svnadminExecutable, "svnadmin");
    } else if (element == this.svnserveExecutable) {
      validateExecutable(this.svnserveExecutable, "svnserve");
    }
  }

  public void checkExecutables(RepositoryCreationState state) {
    this.progressRunner.execute2("Checking executables", null, new ExecutablesCheckTask(this, state));
  }

  public void loadSettings() {
    this.svnadminExecutable.setFile(this.configuration.getSvnadminExecutable());
    this.svnserveExecutable.setFile(this.configuration.getSvnserveExecutable());
  }

  private JComponent createComponent() {
    HtmlContext html = new HtmlContext();
    html.add(LocalRepositoryTexts.getDownloadHint());
    html.add(new BrowserLauncher());

    LayoutContext layout = LayoutContext.create();
    this.svnadminExecutable.addTo(layout);
    this.svnserveExecutable.addTo(layout);
    layout.finish();

    EditorLayouts editors = new EditorLayouts();
    editors.addColumnNoStretch();
    editors.addColumnBetweenEditorComponents();
    editors.addColumnStretchOnResize();

    editors.addRowNoStretch();
    editors.addRowBetweenComponents();

    editors.addRowNoStretch();
    editors.addRowBetweenComponents();

    editors.addRowNoStretch();

    // The fields go in rows 0 and 2 and the hint goes in row 4, matching the non-spacing rows
    // declared above; the hint sits in column 2, the column that stretches.
    editors.addEditor(this.svnadminExecutable, 0, 0);
    editors.addEditor(this.svnserveExecutable, 2, 0);
    editors.addComponent(html.getComponent(), 4, 2);

    return editors.getContainer();
  }

  private void registerListeners(ComponentVisitorListener listener) {
    listener.onVisit(this.svnadminExecutable, this);
    listener.onVisit(this.svnserveExecutable, this);
  }

  private void validateExecutable(FileChooserField executable, String name) throws ValidationException {
    File file = executable.getFile();
    // An empty field fails without a message, while a path that is not an existing regular file,
    // such as a directory, fails with a hint.
    if (file == null) {
      throw new ValidationException();
    }
    if (!file.isFile()) {
      throw new ValidationException("Please specify the absolute path to '" + name + "'.");
    }
  }

  static void checkVersion(FileChooserField executable, String name, ActionContext2 context) throws InvalidFormatException {
    // Fails at once if the field is empty.
    File file = Preconditions.checkNotNull(executable.getFile());
    LOG.info("launching " + file.getAbsolutePath() + " --version");

    Process process;
    try {
      // The array form of exec passes the path as a single argument, so a path containing spaces
      // needs no quoting.
      process = Runtime.getRuntime().exec(new String[] {file.getAbsolutePath(), "--version"});
    } catch (IOException e) {
      throw createExecutionError(executable, file, e);
    }
    try {
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      // The process output is collected into this buffer, and the method pauses for one second
      // before waiting for the process and reading the buffer.
      ProcessStreamPump.pumpOutput(process, stream, context);

      LOG.debug("waiting a little longer");
      Sleeper.pause(1.0D);

      ValueHolder result = new ValueHolder();
      // Waiting happens on a separate thread so that a process that never exits holds this call
      // for at most five seconds; after a timeout the logged result can still be unset.
      Thread thread = new ProcessWaitThread("execute-" + name + "-thread", result, process);
      thread.start();
      thread.join(5000L);

      LOG.debug("process finished with " + result.getValue());

      String output = new String(stream.toByteArray());
      // Example: for name svnadmin, output beginning with "svnadmin, version" passes, while empty
      // output or another program's banner throws.
      if (!output.startsWith(name)) {
        LOG.error(output);
        throw new InvalidFormatException(executable, "'" + file.getAbsolutePath() + "' seems to be no valid '" + name + "' executable.", "Ensure that you can manually execute '" + file.getAbsolutePath() + " --version'. The current output is:\n" + output);
      }
    } catch (InterruptedException e) {
      throw createExecutionError(executable, file, e);
    } finally {
      // Runs on every exit path, so the child process is destroyed even after a timeout or a
      // failed check.
      process.destroy();
    }
  }

  /**
   * Returns the exception instead of throwing it, so callers can write throw
   * createExecutionError(...) and the compiler sees the path end.
   */
  private static InvalidFormatException createExecutionError(FileChooserField executable, File file, Exception e) {
    String message = "Can't execute '" + file.getAbsolutePath() + "'.";
    LOG.info(message, e);
    return new InvalidFormatException(executable, message, "Details: " + e.getMessage());
  }

  private static FileChooserField createExecutable(String label, String executableName, ValueSource context) {
    // On Windows the file filter matches svnadmin.exe or svnserve.exe instead of the bare name.
    if (Platform.isWindows()) {
      executableName = executableName + ".exe";
    }
    FileChooser chooser = FileChooserFactory.create(new GlobRule(LocalRepositoryTexts.getExecutableLabel(), executableName), new FileReadableValidator(label, context), null);

    return new FileChooserField(label, chooser, context);
  }
}
