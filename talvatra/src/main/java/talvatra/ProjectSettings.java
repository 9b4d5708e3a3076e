/*
 * Holds the project-wide settings parts, builds the type registry for their persisted form, and
 * turns working-copy settings into client options. Each getter creates its part on first call and
 * keeps it in a field, which writeTo and readFrom then use under six fixed keys. The preferences
 * given at construction go only to the action settings part and, in buildRegistry, to the
 * factories that need them. A call to applyTo creates the action part if it is absent, so a later
 * writeTo saves it instead of null.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

import java.util.Arrays;

/**
 * Project settings with lazily created parts. A getter always returns an instance, but save writes
 * each field as it stands, so parts never read are written as null.
 */
public final class ProjectSettings implements Persistable {
    /**
     * Required non-null by the constructor and handed to AllSettings when getActionSettings first
     * runs.
     */
    private final Preferences preferences;
    private EncodingProperty textFileSettings;
    private ViewSettings transactionSettings;
    private AllSettings actionSettings;
    private ProjectUiSettings uiSettings;
    private TagBrowserSettings tagBrowserSettings;
    private PluginsSettings pluginSettings;

    @NotNull
    public static TypeRegistry buildRegistry(@NotNull Preferences preferences) {
        // Entries come from two sources: whole registries merged in from other settings classes,
        // and names registered here directly with or without a class and factory.
        DefaultTypeRegistry registry = new DefaultTypeRegistry();
        registry.mergeFrom(FileFilterSettings.createRegistry());
        registry.mergeFrom(FindConfiguration.createDescriptor());
        registry.mergeFrom(PatchUrlsSettings.createRegistry());
        registry.mergeFrom(MergeSettings2.createRegistry());
        registry.mergeFrom(ViewSettings.createRegistry());
        registry.mergeFrom(PluginsSettings.createRegistration());
        // Only the Settings, ProjectUISettings, ActionSettings and WorkingCopySettings factories
        // receive the preferences; every other factory is built without arguments.
        registry.registerWithClass("Settings", ProjectSettings.class, new SettingsFactory2(preferences));
        registry.registerCreator("ProjectUISettings", new ProjectUiSettingsFactory(preferences));
        // Registered by name alone, with neither a class nor a factory.
        registry.registerName("TableColumnSorting");
        registry.registerCreator("RepositoryLayout", new RepositoryLayoutSettingsFactory());
        registry.registerWithClass("TextFileSettings", EncodingProperty.class, new TextFileSettingsFactory());
        registry.registerWithClass("ActionSettings", AllSettings.class, new ActionSettingsFactory(preferences));
        registry.registerWithClass("CommitSettings", CommitSettings.class, new CommitSettingsFactory2());
        registry.registerWithClass("LogSettings", LogSettings.class, new LogSettingsFactory2());
        registry.registerWithClass("LogStartSettings", LogRangeSettings.class, new LogStartSettingsFactory2());
        registry.registerWithClass("AnnotateSettings", ChangeSetSettings.class, new AnnotateSettingsFactory2());
        registry.mergeFrom(RevisionGraphSettings.createRegistry());
        registry.registerWithClass("RefreshSettings", RefreshSettings2.class, new RefreshSettingsFactory2());
        registry.registerWithClass("WorkingCopySettings", ProjectSettings2.class, new WorkingCopySettingsFactory(preferences));
        registry.registerWithClass("TagBrowserSettings", TagBrowserSettings.class, new TagBrowserSettingsFactory());
        registry.mergeFrom(ProjectUiSettings.createDescriptor());
        registry.mergeFrom(ExportBackupActionSettings.createDescriptor());
        return registry;
    }

    public ProjectSettings(Preferences preferences) {
        // A null preferences fails here, at construction, rather than later when the action part
        // is first built.
        this.preferences = Preconditions.checkNotNull(preferences);
    }

    @NotNull
    public AllSettings getActionSettings() {
        // Of the six lazily created parts, only this one needs the preferences; the other five are
        // built with no arguments.
        if (this.actionSettings == null) {
            this.actionSettings = new AllSettings(this.preferences);
        }

        return this.actionSettings;
    }

    @NotNull
    public ViewSettings getTransactionSettings() {
        if (this.transactionSettings == null) {
            this.transactionSettings = new ViewSettings();
        }

        return this.transactionSettings;
    }

    @NotNull
    public EncodingProperty getTextFileSettings() {
        if (this.textFileSettings == null) {
            this.textFileSettings = new EncodingProperty();
        }

        return this.textFileSettings;
    }

    @NotNull
    public ProjectUiSettings getUiSettings() {
        if (this.uiSettings == null) {
            this.uiSettings = new ProjectUiSettings();
        }

        return this.uiSettings;
    }

    @NotNull
    public TagBrowserSettings getTagBrowserSettings() {
        if (this.tagBrowserSettings == null) {
            this.tagBrowserSettings = new TagBrowserSettings();
        }

        return this.tagBrowserSettings;
    }

    @NotNull
    public PluginsSettings getPluginSettings() {
        if (this.pluginSettings == null) {
            this.pluginSettings = new PluginsSettings();
        }

        return this.pluginSettings;
    }

    /**
     * Copies working-copy settings into client options. With active false, merge inputs are never
     * kept and native EOL falls back to the platform separator.
     */
    public void applyTo(ClientOptions options, boolean active) {
        // All working-copy values below come from this one object, which lives inside the action
        // settings part.
        ProjectSettings2 settings = this.getActionSettings().getWorkingCopySettings();
        options.setUseCommitTimes(settings.isUseCommitTimes());
        options.setUseAutoProps(settings.isUseAutoPropsFromConfigFile());
        options.setKeepMergeInputFiles(active && settings.isKeepMergeInputFiles());
        ExternalEditorMode ignoreOption = settings.getGlobalIgnoreOption();
        // Starts as null so the fallback branch passes no patterns without assigning it again.
        PatternList customPatterns = null;
        boolean useConfigIgnores;
        // From the config file: use config ignores and no patterns. Custom: own patterns only. Any
        // other mode: neither.
        if (ignoreOption == ExternalEditorMode.COMMAND_LINE) {
            useConfigIgnores = true;
            customPatterns = null;
        } else if (ignoreOption == ExternalEditorMode.CUSTOM) {
            useConfigIgnores = false;
            customPatterns = settings.getGlobalIgnorePatterns();
        } else {
            useConfigIgnores = false;
        }

        // For example, CUSTOM passes false with the stored patterns, COMMAND_LINE passes true with
        // null, and any other mode passes false with null.
        options.setGlobalIgnores(useConfigIgnores, customPatterns);
        // When binary patterns are switched off, null is passed even if patterns are stored.
        options.setBinaryPatterns(settings.isUseBinaryPatterns() ? settings.getBinaryPatterns() : null);
        // A null list means the option is off; the same applies to binary patterns above.
        options.setConflictExtensions(settings.isUseConflictExtensions() ? Arrays.asList(settings.getConflictExtensions().toArray()) : null);
        // The configured EOL style always applies; only the native EOL separator depends on
        // active.
        options.setEolStyle(settings.getEolStyle().getLineSeparator());
        options.setNativeEolSeparator(active ? settings.getNativeEolStyle().getSeparator() : LineEnding.PLATFORM.getSeparator());
        options.setNeedsLock(settings.getNeedsLock());
        options.setEolInconsistentAction(settings.getEolInconsistentAction().getAction());
        // This value may be null, so the check below tests for null before calling isAny.
        KeywordFlags keywords = settings.getKeywordSubstitution();
        // Null when there is no keyword set or no keyword is selected.
        options.setKeywordSubstitution(keywords != null && keywords.isAny() ? KeywordCodec.format(keywords) : null);
    }

    /**
     * These six keys must match the keys in readFrom, or a value written here will not be read
     * back.
     */
    public void writeTo(StateWriter writer) {
        writer.writePersistable("textFileSettings", this.textFileSettings);
        writer.writePersistable("actionSettings", this.actionSettings);
        writer.writePersistable("transactionSettings", this.transactionSettings);
        writer.writePersistable("uiSettings", this.uiSettings);
        writer.writePersistable("tagBrowserSettings", this.tagBrowserSettings);
        writer.writePersistable("pluginSettings", this.pluginSettings);
    }

    /**
     * Each field keeps its current value when its key is absent, since that value is passed as the
     * default.
     */
    public void readFrom(StateReader reader) {
        // Each cast relies on the reader returning the type registered for that part; a value of
        // another type throws ClassCastException.
        this.textFileSettings = (EncodingProperty) reader.readPersistable("textFileSettings", this.textFileSettings);
        // If this key is absent and the field was still null, it stays null, and the next
        // getActionSettings call builds a fresh part from the preferences.
        this.actionSettings = (AllSettings) reader.readPersistable("actionSettings", this.actionSettings);
        // Reads the older "tmateSettings" key first and uses it as the fallback when
        // "transactionSettings" is absent.
        this.transactionSettings = (ViewSettings) reader.readPersistable("transactionSettings", reader.readPersistable("tmateSettings", this.transactionSettings));
        // Each read is independent, so a file with only some keys updates only those parts and
        // leaves the rest unchanged.
        this.uiSettings = (ProjectUiSettings) reader.readPersistable("uiSettings", this.uiSettings);
        this.tagBrowserSettings = (TagBrowserSettings) reader.readPersistable("tagBrowserSettings", this.tagBrowserSettings);
        // The plugin part is last to match writeTo, though no read depends on an earlier one.
        this.pluginSettings = (PluginsSettings) reader.readPersistable("pluginSettings", this.pluginSettings);
    }
}
