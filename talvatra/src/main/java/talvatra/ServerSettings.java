/*
 * Persists server-wide settings to a server.xml file through a type registry. load reads that file
 * and falls back to defaults when it is missing or malformed, and save writes it back using the
 * same registry. writeTo and readFrom map each field to a named value. Drive applicabilities and
 * default project settings are created lazily by their getters.
 */
package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Set;

/**
 * TalvaTra Server Settings.
 */
public final class ServerSettings implements Persistable {

  /**
   * Resolved once through TempFiles and shared by load and save.
   */
  private static final File settingsFile = TempFiles.resolve("server.xml");
  private static final Logger2 logger = LoggerFactory2.getLogger("talvatra.server");
  private final Preferences context;
  private ApplicabilitySettings driveApplicabilities;
  private boolean checkStatusCache;
  private long timestamp;
  private ProjectSettings defaultProjectSettings;
  private boolean closeOutputOnSuccess;

  /**
   * The set of add-on beans is used only for error reporting when the file cannot be parsed.
   */
  public static ServerSettings load(Set addOnBeans, Preferences context) {
    try {
      return (ServerSettings) XmlPersistence
        .read(XmlPersistence.open(settingsFile), createBinder(context), XmlOptions.create());
    } catch (KeywordFormatException exception) {
      // A parse error in either form is reported and then falls through to defaults, so load never
      // returns null.
      ErrorHandler.handleFileError(exception, settingsFile, logger, addOnBeans);
    } catch (XmlElementException exception) {
      ErrorHandler.handleFileError(exception, settingsFile, logger, addOnBeans);
    } catch (FileNotFoundException exception) {
      ErrorHandler.warnMissingFile(exception, settingsFile, logger);
    }

    // Reached after any handled failure, so callers get defaults with checkStatusCache set to
    // true.
    return new ServerSettings(context);
  }

  public static TypeRegistry createBinder(Preferences context) {
    DefaultTypeRegistry binder = new DefaultTypeRegistry();
    // The name registered here must match what the XML uses for this class, or saved files cannot
    // be read back.
    binder.registerWithClass("ServerSettings", ServerSettings.class, new ServerSettingsFactory(context));
    binder.registerWithClass("ServerDriveApplicabilities", ApplicabilitySettings.class, new ApplicabilitySettingsFactory());
    // Project settings register their own types, so nested default project settings can be read
    // and written.
    binder.mergeFrom(ProjectSettings.buildRegistry(context));
    return binder;
  }

  ServerSettings(Preferences context) {
    // Defaults to true, and readFrom keeps this value when the stored key is absent.
    this.checkStatusCache = true;
    this.context = context;
  }

  public ApplicabilitySettings getDriveApplicabilities() {
    // Created on first access, so this getter never returns null even if the file did not contain
    // the setting.
    if (this.driveApplicabilities == null) {
      this.driveApplicabilities = new ApplicabilitySettings();
    }

    return this.driveApplicabilities;
  }

  public boolean isCheckStatusCache() {
    return this.checkStatusCache;
  }

  public void setCheckStatusCache(boolean checkStatusCache) {
    this.checkStatusCache = checkStatusCache;
  }

  public long getTimestamp() {
    return this.timestamp;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public ProjectSettings getDefaultProjectSettings() {
    // Built lazily with the shared preferences, like the drive applicabilities.
    if (this.defaultProjectSettings == null) {
      this.defaultProjectSettings = new ProjectSettings(this.context);
    }

    return this.defaultProjectSettings;
  }

  public boolean isCloseOutputOnSuccess() {
    return this.closeOutputOnSuccess;
  }

  public void setCloseOutputOnSuccess(boolean closeOutputOnSuccess) {
    this.closeOutputOnSuccess = closeOutputOnSuccess;
  }

  /**
   * Writes UTF-8 XML under the root element "TalvaTra-Server-Settings", using the same registry as
   * load.
   */
  public void save() throws IOException {
    try {
      XmlPersistence.write(XmlPersistence.toXml(this, "TalvaTra-Server-Settings", createBinder(this.context)),
                           settingsFile, "UTF-8");
    } catch (KeywordFormatException exception) {
      // Rethrown through Preconditions, so this checked exception is not declared by save.
      Preconditions.rethrow(exception);
    }

  }

  public void writeTo(StateWriter writer) {
    // The fields are read directly rather than through the lazy getters, so a setting never
    // accessed is passed as null.
    writer.writeObject("driveApplicabilitySettings", this.driveApplicabilities);
    writer.writeBoolean("closeOutputOnSuccess", this.closeOutputOnSuccess);
    writer.writeBoolean("checkForStatusCacheNeedsConfiguration", this.checkStatusCache);
    writer.writeObject("defaultProjectSettings", this.defaultProjectSettings);
  }

  public void readFrom(StateReader reader) throws KeywordFormatException {
    // The current field values are passed as fallbacks, so a missing key leaves the constructor
    // default in place.
    this.driveApplicabilities = (ApplicabilitySettings) reader
      .readObject("driveApplicabilitySettings", this.driveApplicabilities);
    this.closeOutputOnSuccess = reader.readBoolean("closeOutputOnSuccess", this.closeOutputOnSuccess);
    this.checkStatusCache = reader.readBoolean("checkForStatusCacheNeedsConfiguration", this.checkStatusCache);
    this.defaultProjectSettings = (ProjectSettings) reader
      .readObject("defaultProjectSettings", this.defaultProjectSettings);
  }

}
