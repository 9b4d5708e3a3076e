/*
 * Holds one key-stroke map per program window and stores them all in one XML file, the one
 * resolved by TempFiles. load decodes that file through the codec from createCodec. Its factory
 * makes instances whose maps hold defaults, and readFrom lays each stored map over those defaults.
 * If decoding fails or the file is missing, load returns a default instance instead. save runs the
 * reverse path through writeTo. readFrom and writeTo pair each map with a key name and an action
 * registry, and both must use the same pair, or saved bindings are not found on the next load.
 */
package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Set;

/**
 * Container for all accelerators in Smart SVN. The accelerators are
 *  saved in a separate file. If loading of the accelerator file fails,
 *  the default accelerators are used.
 */
public final class AcceleratorSettings implements Persistable {
  /**
   * Shared by load and save, so reading and writing always go to the same file.
   */
  private static final File ACCELERATORS_FILE = TempFiles.resolve("accelerators.xml");
  /**
   * Log category handed to the error handler when the file cannot be read.
   */
  private static final Logger2 PREFERENCES = LoggerFactory2.getLogger("talvatra.preferences");

  /**
   * Supplies the main-window default map and acts as the registry for the main-window map. save
   * also needs it to build a new codec, which is why it is kept after construction.
   */
  private final MainMenuBuilder mainFrame;
  /**
   * Every map field is final, so each getter returns the same map object for the whole life of the
   * instance. readFrom hands that same object to the stored state to apply.
   */
  private final KeyStrokeMap annotateAccelerators;
  private final KeyStrokeMap changeReportAccelerators;
  private final KeyStrokeMap compareAccelerators;
  private final KeyStrokeMap comparePropertiesAccelerators;
  private final KeyStrokeMap conflictSolverAccelerators;
  private final KeyStrokeMap mainFrameAccelerators;
  private final KeyStrokeMap transactionFrameAccelerators;
  private final KeyStrokeMap logAccelerators;
  private final KeyStrokeMap revisionGraphAccelerators;
  private final KeyStrokeMap fileEditorAccelerators;
  private final KeyStrokeMap serverOutputAccelerators;
  private final KeyStrokeMap dryMergeAccelerators;
  private final KeyStrokeMap applyPatchAccelerators;
  private final KeyStrokeMap compareUrlsAccelerators;
  private final KeyStrokeMap repositoryBrowserAccelerators;

  /**
   * A class-cast, keyword-format or XML-element error is passed, together with the problems set,
   * to the error handler. A missing file is only logged as a warning and is not added to problems.
   * In all four cases control falls through to a fresh default instance. Exceptions of any other
   * kind are not caught here and reach the caller.
   */
  public static AcceleratorSettings load(final Set problems, final MainMenuBuilder mainFrame) {
    try {
      // The cast throws ClassCastException when the stored root decodes to some other registered
      // type, such as an AcceleratorsState. That case is handled like a damaged file.
      return (AcceleratorSettings)XmlPersistence.read(
          XmlPersistence.parse(ACCELERATORS_FILE),
          createCodec(mainFrame),
          XmlOptions.create()
      );
    }
    catch (final ClassCastException e) {
      ErrorHandler.handleFileError(e, ACCELERATORS_FILE, PREFERENCES, problems);
    }
    catch (final KeywordFormatException e) {
      ErrorHandler.handleFileError(e, ACCELERATORS_FILE, PREFERENCES, problems);
    }
    catch (final XmlElementException e) {
      ErrorHandler.handleFileError(e, ACCELERATORS_FILE, PREFERENCES, problems);
    }
    catch (final FileNotFoundException e) {
      ErrorHandler.warnMissingFile(e, ACCELERATORS_FILE, PREFERENCES);
    }

    // Reached only after a handled error; every map of the returned instance holds its window's
    // default bindings.
    return new AcceleratorSettings(mainFrame);
  }

  /**
   * Builds a new registry on each call. The AllAccelerators entry gets a factory bound to the
   * given menu builder, so every instance it decodes uses that builder. AcceleratorsState adds its
   * own types, in which writeTo stores the map of each window.
   */
  public static TypeCodec createCodec(final MainMenuBuilder mainFrame) {
    final DefaultTypeRegistry registry = new DefaultTypeRegistry();
    registry.registerWithClass(
        "AllAccelerators",
        AcceleratorSettings.class,
        new AcceleratorSettingsFactory(mainFrame));
    AcceleratorsState.register(registry);
    return registry;
  }

  /**
   * Package-private, so code outside the package gets instances from load. checkNotNull throws on
   * a null mainFrame before any map is built.
   */
  AcceleratorSettings(final MainMenuBuilder mainFrame) {
    this.mainFrame = Preconditions.checkNotNull(mainFrame);

    // Each map starts from the default binding table of one window. A window whose stored entry is
    // absent therefore keeps these defaults after readFrom.
    this.annotateAccelerators = new KeyStrokeMap(AnnotateDialog.defaultSettingsMap());
    this.changeReportAccelerators = new KeyStrokeMap(ChangeReportView.getActionMap());
    this.compareAccelerators = new KeyStrokeMap(CompareActions.getActionBindings());
    this.comparePropertiesAccelerators = new KeyStrokeMap(PropertiesCompareWindow.getModelProperties());
    this.conflictSolverAccelerators = new KeyStrokeMap(ConflictSolverView.getConflictActionBindings());
    // Unlike the other maps, the main-window defaults come from this instance's builder rather
    // than from a static table.
    this.mainFrameAccelerators = new KeyStrokeMap(mainFrame.getMainFrameKeyMap());
    this.logAccelerators = new KeyStrokeMap(ChangeLoader.getParentMap());
    this.revisionGraphAccelerators = new KeyStrokeMap(RevisionGraphLauncher.getSettings());
    this.fileEditorAccelerators = new KeyStrokeMap(FileMenuBar.getActionMap());
    this.serverOutputAccelerators = new KeyStrokeMap(IntegrationView.getActionMap());
    this.dryMergeAccelerators = new KeyStrokeMap(DryMergeActions.getActionMap());
    this.applyPatchAccelerators = new KeyStrokeMap(ApplyPatchPanel.getKeyStrokeMap());
    this.compareUrlsAccelerators = new KeyStrokeMap(CompareUrlsWindow.getActionMap());
    this.repositoryBrowserAccelerators = new KeyStrokeMap(RepositoryBrowserWindow.getActionMap());
    this.transactionFrameAccelerators = new KeyStrokeMap(TransactionFrame.getDefaultPropertyMap());
  }

  public KeyStrokeMap getAnnotateAccelerators() {
    return annotateAccelerators;
  }

  public KeyStrokeMap getChangeReportAccelerators() {
    return changeReportAccelerators;
  }

  public KeyStrokeMap getCompareAccelerators() {
    return compareAccelerators;
  }

  public KeyStrokeMap getComparePropertiesAccelerators() {
    return comparePropertiesAccelerators;
  }

  public KeyStrokeMap getConflictSolverAccelerators() {
    return conflictSolverAccelerators;
  }

  public KeyStrokeMap getMainFrameAccelerators() {
    return mainFrameAccelerators;
  }

  public KeyStrokeMap getRepositoryBrowserAccelerators() {
    return repositoryBrowserAccelerators;
  }

  public KeyStrokeMap getLogAccelerators() {
    return logAccelerators;
  }

  public KeyStrokeMap getRevisionGraphAccelerators() {
    return revisionGraphAccelerators;
  }

  public KeyStrokeMap getFileEditorAccelerators() {
    return fileEditorAccelerators;
  }

  public KeyStrokeMap getServerOutputAccelerators() {
    return serverOutputAccelerators;
  }

  public KeyStrokeMap getDryMergeAccelerators() {
    return dryMergeAccelerators;
  }

  public KeyStrokeMap getApplyPatchAccelerators() {
    return applyPatchAccelerators;
  }

  public KeyStrokeMap getCompareUrlsAccelerators() {
    return compareUrlsAccelerators;
  }

  public KeyStrokeMap getTransactionFrameAccelerators() {
    return transactionFrameAccelerators;
  }

  /**
   * Encodes this instance with a new codec and writes it as UTF-8. I/O failures reach the caller,
   * while a KeywordFormatException is passed to Preconditions.unexpected.
   */
  public void save() throws IOException {
    try {
      XmlPersistence.writeDocument(
          XmlPersistence.toDocument(this, "Accelerators", createCodec(mainFrame)),
          ACCELERATORS_FILE,
          "UTF-8");
    }
    catch (final KeywordFormatException e) {
      Preconditions.unexpected(e);
    }
  }

  /**
   * The accelerators argument must not be null; checkNotNull throws otherwise. The stored entry is
   * read with a null default, and when the read yields null the map is left with its current
   * bindings.
   */
  private static void readAccelerators(
      final StateReader m,
      final String name,
      final KeyStrokeMap accelerators,
      final ActionRegistry2 builder) {
    Preconditions.checkNotNull(accelerators);

    final AcceleratorsState preferences = (AcceleratorsState)m.readPersistable(name,
        (Persistable)null);
    if (preferences != null) {
      // applyTo gets both the window's action registry and the map to update.
      preferences.applyTo(builder, accelerators);
    }
  }

  /**
   * Wraps the map and its registry in a new AcceleratorsState under the given key; a null map is
   * written as a null entry.
   */
  private static void writeAccelerators(
      final StateWriter m,
      final String name,
      final KeyStrokeMap accelerators,
      final ActionRegistry2 builder) {
    m.writePersistable(name,
        accelerators != null ? new AcceleratorsState(accelerators, builder) : null);
  }

  /**
   * Key names and registries here must match readFrom one for one, including the key
   * compareUrlsAccelerator; otherwise a saved map reads back as absent.
   */
  public void writeTo(final StateWriter m) {
    writeAccelerators(m, "annotateAccelerators", annotateAccelerators, AnnotateDialog.defaultSettings());
    writeAccelerators(m, "changeReportAccelerators", changeReportAccelerators, ChangeReportView.getActionGroup());
    writeAccelerators(m, "compareAccelerators", compareAccelerators, CompareActions.getActionMap());
    writeAccelerators(
        m,
        "comparePropertiesAccelerators",
        comparePropertiesAccelerators,
        PropertiesCompareWindow.getModel());
    writeAccelerators(
        m,
        "conflictSolverAccelerators",
        conflictSolverAccelerators,
        ConflictSolverView.getConflictActionMap());
    // The main-window map uses the stored builder itself as its registry, in both writeTo and
    // readFrom.
    writeAccelerators(m, "mainFrameAccelerators", mainFrameAccelerators, mainFrame);
    writeAccelerators(m, "logAccelerators", logAccelerators, ChangeLoader.getActionRegistry());
    writeAccelerators(
        m,
        "revisionGraphAccelerators",
        revisionGraphAccelerators,
        RevisionGraphLauncher.getRevisionActions());
    writeAccelerators(m, "fileEditorAccelerators", fileEditorAccelerators, FileMenuBar.getActionRegistry());
    writeAccelerators(
        m,
        "serverOutputAccelerators",
        serverOutputAccelerators,
        IntegrationView.getActionRegistry());
    writeAccelerators(m, "dryMergeAccelerators", dryMergeAccelerators, DryMergeActions.getMenuModel());
    writeAccelerators(m, "applyPatchAccelerators", applyPatchAccelerators, ApplyPatchPanel.getActionRegistry());
    writeAccelerators(m, "compareUrlsAccelerator", compareUrlsAccelerators, CompareUrlsWindow.getActionGroup());
    writeAccelerators(
        m,
        "repositoryBrowserAccelerators",
        repositoryBrowserAccelerators,
        RepositoryBrowserWindow.getMenuDefinitions());
    writeAccelerators(
        m,
        "transactionFrameAccelerators",
        transactionFrameAccelerators,
        TransactionFrame.getDefaultPreferences());
  }

  /**
   * Mirrors writeTo name for name and registry for registry. Every map object stays the same; only
   * its bindings are updated.
   */
  public void readFrom(final StateReader m) {
    readAccelerators(m, "annotateAccelerators", annotateAccelerators, AnnotateDialog.defaultSettings());
    readAccelerators(m, "changeReportAccelerators", changeReportAccelerators, ChangeReportView.getActionGroup());
    readAccelerators(m, "compareAccelerators", compareAccelerators, CompareActions.getActionMap());
    readAccelerators(
        m,
        "comparePropertiesAccelerators",
        comparePropertiesAccelerators,
        PropertiesCompareWindow.getModel());
    readAccelerators(
        m,
        "conflictSolverAccelerators",
        conflictSolverAccelerators,
        ConflictSolverView.getConflictActionMap());
    readAccelerators(m, "mainFrameAccelerators", mainFrameAccelerators, mainFrame);
    readAccelerators(m, "logAccelerators", logAccelerators, ChangeLoader.getActionRegistry());
    readAccelerators(
        m,
        "revisionGraphAccelerators",
        revisionGraphAccelerators,
        RevisionGraphLauncher.getRevisionActions());
    readAccelerators(m, "fileEditorAccelerators", fileEditorAccelerators, FileMenuBar.getActionRegistry());
    readAccelerators(
        m,
        "serverOutputAccelerators",
        serverOutputAccelerators,
        IntegrationView.getActionRegistry());
    readAccelerators(m, "dryMergeAccelerators", dryMergeAccelerators, DryMergeActions.getMenuModel());
    readAccelerators(m, "applyPatchAccelerators", applyPatchAccelerators, ApplyPatchPanel.getActionRegistry());
    readAccelerators(m, "compareUrlsAccelerator", compareUrlsAccelerators, CompareUrlsWindow.getActionGroup());
    readAccelerators(
        m,
        "repositoryBrowserAccelerators",
        repositoryBrowserAccelerators,
        RepositoryBrowserWindow.getMenuDefinitions());
    readAccelerators(
        m,
        "transactionFrameAccelerators",
        transactionFrameAccelerators,
        TransactionFrame.getDefaultPreferences());
  }
}
