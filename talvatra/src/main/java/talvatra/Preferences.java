/*
 * Holds the application-wide settings tree, which is read from and written to a single
 * settings.xml file through XmlPersistence. load builds a default instance and tries to replace it
 * with the parsed file. It then runs initFormatter and initialize, in that order, also after a
 * handled parse failure or a missing file. getFormatter works only after this has happened.
 * createRegistry maps persisted type names to classes and factories, and load and save both build
 * it from the same resolver. readFrom and writeTo move each section by key. Most getters create a
 * default section on first access, so a section missing from the file is not an error.
 */
package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class Preferences implements Persistable {
   /**
    * Resolved once through TempFiles when the class is loaded; load reads this same file and save
    * writes it.
    */
   private static final File settingsFile = TempFiles.resolve("settings.xml");
   private static final Logger2 log = LoggerFactory2.getLogger("talvatra.preferences");
   /**
    * Never null, because the constructor checks it; each registry built here receives it, and so
    * does each Preferences its factory creates.
    */
   private final VariableResolver provider;
   private String version;
   private StartupSettings startupSettings;
   private OpenProjectOptions projectSettings;
   private BrowserSettings uiSettings;
   private ProjectFrameSettings windowBounds;
   private CommandActions actionSettings;
   private UpdateCheckSettings updateCheckSettings;
   private LicenseDemoState licenseSettings;
   private DateFormatSettings dateFormatSettings;
   /**
    * Not persisted; only initFormatter sets it, and only load calls initFormatter, so an instance
    * made directly through the constructor has no formatter.
    */
   private DateFormatProvider formatter;
   private GlobalTextSettings globalTextComponentSettings;
   private MergeSettings defaultViewSettings;
   private TransactionApplicationSettings transactionSettings;
   private PatchUrlsSettings globalPatchUrlsSettings;
   private SpellCheckSettings spellCheck;
   private SvnExecutableSettings svnserveSettings;
   private MacUpdatePluginSettings shellIntegrationSettings;
   private HelpSettings helpConfiguration;
   private PluginsSettings pluginsPreferences;
   private DebugSettings debugSettings;
   /**
    * Only readFrom sets it, using its current value as the default, and no getter fills in a
    * default, so it can stay null.
    */
   private String binaryExtensions;

   /**
    * set is passed to ErrorHandler only for the two parse failures. In those cases, and when the
    * file is missing, the default instance built first is the one that survives, so the init calls
    * below still have an object to work on.
    */
   public static Preferences load(Set set, AppDirectories paths, FileMonitor monitor) {
      PathResolver resolver = new PathResolver(paths);
      Preferences preferences = new Preferences(resolver);

      try {
         // The registry's Preferences factory is built with the same resolver, so the parsed root
         // keeps it; the cast expects the file's root to map to Preferences.
         preferences = (Preferences)XmlPersistence.read(XmlPersistence.openReader(settingsFile), createRegistry(resolver), XmlOptions.defaults());
      } catch (KeywordFormatException e) {
         ErrorHandler.handleFileError(e, settingsFile, log, set);
      } catch (XmlElementException e) {
         ErrorHandler.handleFileError(e, settingsFile, log, set);
      } catch (FileNotFoundException e) {
         ErrorHandler.warnMissingFile(e, settingsFile, log);
      }

      // Must run before any getFormatter call; it reads the date format section, creating a
      // default section if the file had none.
      preferences.initFormatter();
      preferences.initialize(paths, monitor);
      return preferences;
   }

   /**
    * Each string names a persisted type and pairs it with the class and the factory that rebuilds
    * it on read. save uses a registry built the same way, so reading and writing share these
    * names. Groups of entries come from mergeFrom calls on other settings classes, and two
    * descriptors register themselves into the registry directly.
    */
   public static TypeRegistry createRegistry(VariableResolver resolver) {
      DefaultTypeRegistry registry = new DefaultTypeRegistry();
      registry.mergeFrom(new HelpConfigurationRegistry());
      registry.mergeFrom(UpdateCheckSettings.createSettingsDescriptor());
      registry.mergeFrom(SpellCheckSettings.createRegistry(resolver));
      registry.mergeFrom(LicenseDemoState.describe());
      registry.mergeFrom(TransactionApplicationSettings.createDescriptor());
      registry.mergeFrom(PatchUrlsSettings.createRegistry());
      registry.mergeFrom(PluginsSettings.createRegistration());
      // Root entry; its factory carries the resolver into each Preferences created while reading.
      registry.registerWithClass("Preferences", Preferences.class, new PreferencesFactory(resolver));
      registry.registerWithClass("ProjectSettings", OpenProjectOptions.class, new ProjectSettingsFactory());
      registry.registerWithClass("UiSettings", BrowserSettings.class, new EditorStateFactory());
      registry.registerWithClass("WindowBounds", ProjectFrameSettings.class, new ViewStateFactory());
      registry.registerWithClass("Bounds", ClientSettings.class, new CachedStateFactory());
      registry.registerWithClass("ExpanderBounds", PanelExpandState.class, new HistoryFactory());
      registry.registerWithClass("LogBounds", ViewSettings.class, new ProgressFactory());
      registry.registerWithClass("HelpConfiguration", HelpSettings.class, new ExecutorFactory());
      registry.registerWithClass("AllActionSettings", CommandActions.class, new RecorderFactory());
      registry.registerWithClass("ChangeReportSettings", ChangeReportSettings.class, new ChangeReportSettingsFactory());
      registry.registerWithClass("CheckoutSettings", CheckoutSettings.class, new CheckoutSettingsFactory());
      registry.registerWithClass("RefreshSettings", RefreshSettings.class, new RefreshSettingsFactory());
      registry.registerWithClass("StartupSettings", StartupSettings.class, new StartupSettingsFactory());
      registry.registerWithClass("OpenSettings", EditorSettings.class, new OpenSettingsFactory());
      registry.registerWithClass("CommitSettings", CommitOptions2.class, new CommitSettingsFactory());
      registry.registerWithClass("RelocateSettings", CopyHistory.class, new RelocateSettingsFactory());
      registry.mergeFrom(RevisionGraphSettings2.createDefinition());
      registry.registerWithClass("RelocateFromTo", PathPair.class, new RelocateFromToFactory());
      registry.registerWithClass("LogSettings", LogSettings.class, new LogSettingsFactory());
      registry.registerWithClass("LogStartSettings", LogRangeSettings.class, new LogStartSettingsFactory());
      registry.registerWithClass("AnnotateSettings", ChangeSetSettings.class, new AnnotateSettingsFactory());
      registry.registerWithClass("DateFormatSettings", DateFormatSettings.class, new DateFormatSettingsFactory());
      registry.registerWithClass("SvnserveSettings", SvnExecutableSettings.class, new SvnserveSettingsFactory());
      registry.registerWithClass("ShellIntegrationSettings", MacUpdatePluginSettings.class, new ShellIntegrationSettingsFactory());
      registry.registerWithClass("SuDebugSettings", DebugSettings.class, new DebugSettingsFactory());
      registry.mergeFrom(CompareSettings.createSettingsRegistration());
      registry.mergeFrom(OpenDirectoryCommand.createCommand());
      registry.mergeFrom(DockingLayouts.descriptor());
      registry.mergeFrom(ConflictSolverSettings.createSettings());
      registry.mergeFrom(FileTypeDefinitions.create());
      registry.mergeFrom(GlobalTextSettings.createSettingsRegistry());
      registry.mergeFrom(MergeSettings.createSettingsSchema());
      registry.mergeFrom(PluginsSettings.createRegistration());
      ExportBackupActionSettings.registerDescriptor(registry);
      RevisionChooserTableSettings.registerDescriptor(registry);
      // From here on, entries give a factory only, or a name only, with no class.
      registry.registerCreator("EditFileSettings", new DefaultStateFactory());
      registry.registerName("OpenFileSettings");
      registry.registerName("ScTextSettings");
      registry.registerName("ScActionSettings");
      return registry;
   }

   Preferences(VariableResolver resolver) {
      // Fails the null check for a null resolver, so provider is non-null for the object's
      // lifetime.
      this.provider = Preconditions.checkNotNull(resolver);
   }

   @NotNull
   public String getVersion() {
      // version stays null until a file that contains one is read or save sets it; otherwise "0"
      // is stored and returned.
      if (this.version == null) {
         this.version = "0";
      }

      return this.version;
   }

   @NotNull
   public HelpSettings getHelpConfiguration() {
      // Like the getters below, it creates and stores a default section on first access, so the
      // result is non-null and later calls return the same object.
      if (this.helpConfiguration == null) {
         this.helpConfiguration = new HelpSettings();
      }

      return this.helpConfiguration;
   }

   @NotNull
   public DateFormatSettings getDateFormatSettings() {
      if (this.dateFormatSettings == null) {
         this.dateFormatSettings = new DateFormatSettings();
      }

      return this.dateFormatSettings;
   }

   @NotNull
   public DateFormatProvider getFormatter() {
      // No lazy default here: the formatter is built from the date settings and this object, so it
      // exists only after load has run initFormatter.
      Preconditions.checkNotNull(this.formatter);
      return this.formatter;
   }

   @NotNull
   public GlobalTextSettings getGlobalTextComponentSettings() {
      if (this.globalTextComponentSettings == null) {
         this.globalTextComponentSettings = new GlobalTextSettings();
      }

      return this.globalTextComponentSettings;
   }

   @NotNull
   public MergeSettings getDefaultViewSettings() {
      if (this.defaultViewSettings == null) {
         this.defaultViewSettings = new MergeSettings();
      }

      return this.defaultViewSettings;
   }

   @NotNull
   public PatchUrlsSettings getPatchUrlsSettings() {
      if (this.globalPatchUrlsSettings == null) {
         this.globalPatchUrlsSettings = new PatchUrlsSettings();
      }

      return this.globalPatchUrlsSettings;
   }

   @NotNull
   public TransactionApplicationSettings getTransactionSettings() {
      if (this.transactionSettings == null) {
         this.transactionSettings = new TransactionApplicationSettings();
      }

      return this.transactionSettings;
   }

   @NotNull
   public SpellCheckSettings getSpellCheck() {
      if (this.spellCheck == null) {
         this.spellCheck = new SpellCheckSettings();
      }

      return this.spellCheck;
   }

   @NotNull
   public SvnExecutableSettings getSvnserveSettings() {
      if (this.svnserveSettings == null) {
         this.svnserveSettings = new SvnExecutableSettings();
      }

      return this.svnserveSettings;
   }

   @NotNull
   public MacUpdatePluginSettings getShellIntegrationSettings() {
      if (this.shellIntegrationSettings == null) {
         this.shellIntegrationSettings = new MacUpdatePluginSettings();
      }

      return this.shellIntegrationSettings;
   }

   /**
    * May return null; see binaryExtensions.
    */
   public String getBinaryExtensions() {
      return this.binaryExtensions;
   }

   @NotNull
   public PluginsSettings getPluginsPreferences() {
      if (this.pluginsPreferences == null) {
         this.pluginsPreferences = new PluginsSettings();
      }

      return this.pluginsPreferences;
   }

   @NotNull
   public VariableResolver getProvider() {
      return this.provider;
   }

   @NotNull
   public StartupSettings getStartupSettings() {
      if (this.startupSettings == null) {
         this.startupSettings = new StartupSettings();
      }

      return this.startupSettings;
   }

   @NotNull
   public OpenProjectOptions getProjectSettings() {
      if (this.projectSettings == null) {
         this.projectSettings = new OpenProjectOptions();
      }

      return this.projectSettings;
   }

   @NotNull
   public BrowserSettings getUiSettings() {
      if (this.uiSettings == null) {
         this.uiSettings = new BrowserSettings();
      }

      return this.uiSettings;
   }

   @NotNull
   public LicenseDemoState getLicenseSettings() {
      if (this.licenseSettings == null) {
         this.licenseSettings = new LicenseDemoState();
      }

      return this.licenseSettings;
   }

   @NotNull
   public ProjectFrameSettings getWindowBounds() {
      if (this.windowBounds == null) {
         this.windowBounds = new ProjectFrameSettings();
      }

      return this.windowBounds;
   }

   @NotNull
   public CommandActions getActionSettings() {
      if (this.actionSettings == null) {
         this.actionSettings = new CommandActions();
      }

      return this.actionSettings;
   }

   @NotNull
   public UpdateCheckSettings getUpdateCheckSettings() {
      if (this.updateCheckSettings == null) {
         this.updateCheckSettings = new UpdateCheckSettings();
      }

      return this.updateCheckSettings;
   }

   @NotNull
   public DebugSettings getDebugSettings() {
      if (this.debugSettings == null) {
         this.debugSettings = new DebugSettings();
      }

      return this.debugSettings;
   }

   /**
    * The version is stored first so that writeTo writes it.
    */
   public void save(String version) throws IOException {
      this.version = version;

      try {
         // Written as UTF-8 under the root element "TalvaTra-Settings", using a registry built
         // from the same provider.
         XmlPersistence.write(XmlPersistence.toDocument(this, "TalvaTra-Settings", createRegistry(this.provider)), settingsFile, "UTF-8");
      } catch (KeywordFormatException e) {
         // Wrapped so that callers only handle the declared IOException.
         throw new IOException(e);
      }

   }

   /**
    * Order matters: the spell check defaults are settled first, then the action settings are
    * configured, and finally they receive the file monitor. getActionSettings creates default
    * action settings if the file had none.
    */
   private void initialize(AppDirectories paths, FileMonitor monitor) {
      this.initSpellCheck(paths);
      this.updateSpellChecker();
      this.getActionSettings().dispatch(monitor);
   }

   private void initSpellCheck(AppDirectories paths) {
      // Only missing settings, or settings that report themselves as default, are replaced;
      // non-default spell check settings read from the file are left alone.
      if (this.spellCheck == null || this.spellCheck.isDefault()) {
         File dictionaryFile = new File(paths.getInstallationDirectory(), "dictionaries/en_US.dic");
         // If the installation directory has no bundled en_US dictionary, nothing changes here,
         // and spellCheck may stay null until getSpellCheck creates an empty one.
         if (dictionaryFile.isFile()) {
            DictionaryEntry dictionary = new DictionaryEntry();
            dictionary.setFile(dictionaryFile);
            dictionary.setName("en_US");
            File personalFile = new File(paths.getSettingsDirectory(), "my-words.dic");
            // A failed creation is logged and setup continues; the personal file is attached below
            // only if it then exists as a regular file.
            if (!personalFile.exists()) {
               try {
                  personalFile.createNewFile();
               } catch (IOException e) {
                  log.error("Could not create " + personalFile.getAbsolutePath(), e);
               }
            }

            // A new object replaces any default one instead of editing it.
            this.spellCheck = new SpellCheckSettings();
            if (personalFile.isFile()) {
               this.spellCheck.setPersonalFile(personalFile);
            }

            // The single bundled dictionary is both the whole word list and the active dictionary.
            this.spellCheck.setWords(Collections.singleton(dictionary));
            this.spellCheck.setActiveDictionary(dictionary);
         }
      }

   }

   private void updateSpellChecker() {
      // Goes through getActionSettings, so default action settings exist before configureStarter
      // is called.
      this.getActionSettings().getOpen().getDirectoryCommand().configureStarter();
   }

   private void initFormatter() {
      DateFormatSettings settings = this.getDateFormatSettings();
      DateFormat dateTimeFormat = settings.getDateTimeFormat();
      DateFormat dateFormat = settings.getDateFormat();
      DateFormat timeFormat = settings.getTimeFormat();
      String pattern = settings.getDateTimePattern();
      // The argument order differs from the reads above: date-time, then time, then date, then the
      // pattern; the formatter also keeps a reference to this Preferences.
      this.formatter = new DateFormatSet(this, dateTimeFormat, timeFormat, dateFormat, pattern);
   }

   /**
    * Writes the raw fields rather than the getters, so sections that were never read or accessed
    * are passed to the writer as null.
    */
   public void writeTo(StateWriter writer) {
      writer.writeString("version", this.version);
      writer.writeObject("startup", this.startupSettings);
      writer.writeObject("project", this.projectSettings);
      writer.writeObject("uiSettings", this.uiSettings);
      writer.writeObject("windowBounds", this.windowBounds);
      writer.writeObject("action", this.actionSettings);
      writer.writeObject("updateCheck", this.updateCheckSettings);
      writer.writeObject("helpConfiguration", this.helpConfiguration);
      writer.writeObject("license", this.licenseSettings);
      writer.writeObject("transactionSettings", this.transactionSettings);
      writer.writeObject("globalPatchUrlsSettings", this.globalPatchUrlsSettings);
      writer.writeObject("spellCheck", this.spellCheck);
      writer.writeObject("svnserve", this.svnserveSettings);
      writer.writeObject("shellIntegration", this.shellIntegrationSettings);
      writer.writeObject("dateFormat", this.dateFormatSettings);
      writer.writeObject("globalTextComponentSettings", this.globalTextComponentSettings);
      writer.writeObject("defaultViewSettings", this.defaultViewSettings);
      writer.writeObject("pluginsPreferences", this.pluginsPreferences);
      // Debug settings are saved only while debug mode is on, although readFrom always reads them.
      if (DebugSettings.isDebug()) {
         writer.writeObject("debugSettings", this.debugSettings);
      }

   }

   /**
    * The keys must match writeTo. Entries read with null as the default become null when absent,
    * and their getters recreate them. Entries read with the current field as the default keep that
    * value, which only matters on an instance that already holds values. version also keeps its
    * current value when absent.
    */
   public void readFrom(StateReader reader) {
      this.version = reader.readString("version", this.version);
      this.startupSettings = (StartupSettings)reader.readObject("startup", (Persistable)null);
      this.projectSettings = (OpenProjectOptions)reader.readObject("project", (Persistable)null);
      this.uiSettings = (BrowserSettings)reader.readObject("uiSettings", this.uiSettings);
      this.windowBounds = (ProjectFrameSettings)reader.readObject("windowBounds", (Persistable)null);
      this.actionSettings = (CommandActions)reader.readObject("action", (Persistable)null);
      this.updateCheckSettings = (UpdateCheckSettings)reader.readObject("updateCheck", (Persistable)null);
      this.helpConfiguration = (HelpSettings)reader.readObject("helpConfiguration", (Persistable)null);
      this.licenseSettings = (LicenseDemoState)reader.readObject("license", (Persistable)null);
      this.transactionSettings = (TransactionApplicationSettings)reader.readObject("transactionSettings", this.transactionSettings);
      this.globalPatchUrlsSettings = (PatchUrlsSettings)reader.readObject("globalPatchUrlsSettings", this.globalPatchUrlsSettings);
      this.spellCheck = (SpellCheckSettings)reader.readObject("spellCheck", this.spellCheck);
      this.svnserveSettings = (SvnExecutableSettings)reader.readObject("svnserve", this.svnserveSettings);
      this.shellIntegrationSettings = (MacUpdatePluginSettings)reader.readObject("shellIntegration", this.shellIntegrationSettings);
      this.dateFormatSettings = (DateFormatSettings)reader.readObject("dateFormat", (Persistable)null);
      this.binaryExtensions = reader.readString("binaryExtensions", this.binaryExtensions);
      this.globalTextComponentSettings = (GlobalTextSettings)reader.readObject("globalTextComponentSettings", (Persistable)null);
      this.defaultViewSettings = (MergeSettings)reader.readObject("defaultViewSettings", (Persistable)null);
      this.pluginsPreferences = (PluginsSettings)reader.readObject("pluginsPreferences", this.pluginsPreferences);
      this.debugSettings = (DebugSettings)reader.readObject("debugSettings", this.debugSettings);
   }
}
