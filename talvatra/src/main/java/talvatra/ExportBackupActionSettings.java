/*
 * Holds the persisted choices of the backup export dialog. These are the zip-file or directory
 * target, their paths, whether the directory is wiped, and whether ignored files and directories
 * are included. writeTo and readFrom use the same six keys, so renaming a key on one side breaks
 * the round trip. The two static methods register the type under the name
 * ExportBackupActionSettings, either in a new registry together with its class or as a creator in
 * an existing one.
 */
package talvatra;

public final class ExportBackupActionSettings implements Persistable {

    // Class members

    public static TypeRegistry createDescriptor() {
        final DefaultTypeRegistry registry = new DefaultTypeRegistry();

        registry.registerWithClass("ExportBackupActionSettings", ExportBackupActionSettings.class, new ExportBackupSettingsFactory());

        return registry;
    }

    public static void registerDescriptor(DefaultTypeRegistry registry) {
        // Adds only a creator under the same name to a registry supplied by the caller.
        registry.registerCreator("ExportBackupActionSettings", new ExportBackupSettingsDefaultFactory());
    }

    // Instance members

    private boolean toZipFile = true;
    /**
     * Both paths start as null and stay null until set or read.
     */
    private String zipFileName;
    private String directoryName;
    private boolean wipeDirectory;
    /**
     * Defaults: the zip target and both include options are on, and wiping is off.
     */
    private boolean includeIgnoredFiles = true;
    private boolean includeIgnoredDirectories = true;

    // Public methods

    public boolean isToZipFile() {
        return this.toZipFile;
    }

    public void setToZipFile(boolean toZipFile) {
        this.toZipFile = toZipFile;
    }

    public String getZipFileName() {
        return this.zipFileName;
    }

    public void setZipFileName(String zipFileName) {
        this.zipFileName = zipFileName;
    }

    public String getDirectoryName() {
        return this.directoryName;
    }

    public void setDirectoryName(String directoryName) {
        this.directoryName = directoryName;
    }

    public boolean isWipeDirectory() {
        return this.wipeDirectory;
    }

    public void setWipeDirectory(boolean wipeDirectory) {
        this.wipeDirectory = wipeDirectory;
    }

    public boolean isIncludeIgnoredFiles() {
        return this.includeIgnoredFiles;
    }

    public void setIncludeIgnoredFiles(boolean includeIgnoredFiles) {
        this.includeIgnoredFiles = includeIgnoredFiles;
    }

    public boolean isIncludeIgnoredDirectories() {
        return this.includeIgnoredDirectories;
    }

    public void setIncludeIgnoredDirectories(boolean includeIgnoredDirectories) {
        this.includeIgnoredDirectories = includeIgnoredDirectories;
    }

    // Implemented methods of Persistable

    public void writeTo(StateWriter target) {
        target.writeBoolean("toZipFile", this.toZipFile);
        target.writeString("zipFileName", this.zipFileName);
        target.writeString("directoryName", this.directoryName);
        target.writeBoolean("wipeDirectory", this.wipeDirectory);
        target.writeBoolean("includeIgnoredFiles", this.includeIgnoredFiles);
        target.writeBoolean("includeIgnoredDirectories", this.includeIgnoredDirectories);
    }

    public void readFrom(StateReader source) throws KeywordFormatException {
        // Each boolean falls back to its current value when its key is missing, so a partial state
        // keeps the defaults or earlier values.
        this.toZipFile = source.readBoolean("toZipFile", this.toZipFile);
        // Unlike the booleans, a missing path key clears the field to null instead of keeping the
        // present value.
        this.zipFileName = source.readString("zipFileName", (String) null);
        this.directoryName = source.readString("directoryName", (String) null);
        this.wipeDirectory = source.readBoolean("wipeDirectory", this.wipeDirectory);
        this.includeIgnoredFiles = source.readBoolean("includeIgnoredFiles", this.includeIgnoredFiles);
        this.includeIgnoredDirectories = source.readBoolean("includeIgnoredDirectories", this.includeIgnoredDirectories);
    }
}
