/*
 * One rule that maps file names to an open action. The comma-separated pattern is matched against
 * a normalized file name. The entry then either asks the desktop to open or edit the file, or runs
 * an ExternalTool with filePath and encoding variables. createLauncher turns a matched entry into
 * the Launchable for either path. writeTo and readFrom persist the pattern, the mode and, for tool
 * entries, the tool and the working-directory choice.
 */
package talvatra;

import java.io.File;
import java.util.HashMap;

public final class FileType implements Persistable {
    /**
     * Variables the tool's parameters can reference; createLauncher fills both with values for
     * each launch.
     */
    public static final PropertyKey filePathVariable = new PropertyKey("filePath", "File Path");
    public static final PropertyKey encodingVariable = new PropertyKey("encoding", "Encoding");
    private String pattern;
    /**
     * When true, the desktop handles the file and systemEdit picks edit over open. When false, the
     * ExternalTool in fileStarter runs.
     */
    private boolean systemOpenOrEdit;
    /**
     * Package-visible because SystemFileAction reads it directly at launch time.
     */
    boolean systemEdit;
    private ExternalTool fileStarter;
    private boolean runInFileDirectory;
    /**
     * Rebuilt by every setFilePattern call and never persisted. Until the first call it is null,
     * and matches returns false.
     */
    private transient FileMatcher patternMatcher;

    public String getFilePattern() {
        return this.pattern;
    }

    /**
     * A null pattern becomes "*". The matcher splits the normalized pattern at commas, so
     * "*.txt,*.html" yields two patterns.
     */
    public void setFilePattern(String pattern) {
        if (pattern == null) {
            pattern = "*";
        }

        this.pattern = pattern;
        this.patternMatcher = new ListSplitter(StringUtil.normalize(this.pattern), ',');
    }

    public boolean isSystemOpenOrEdit() {
        return this.systemOpenOrEdit;
    }

    public void setSystemOpenOrEdit(boolean systemOpenOrEdit) {
        this.systemOpenOrEdit = systemOpenOrEdit;
    }

    public boolean isSystemEdit() {
        return this.systemEdit;
    }

    public void setSystemEdit(boolean systemEdit) {
        this.systemEdit = systemEdit;
    }

    /**
     * Creates the tool lazily, with the filePath variable as its parameters, so a new application
     * entry starts with a usable argument.
     */
    public ExternalTool getFileStarter() {
        if (this.fileStarter == null) {
            this.fileStarter = new ExternalTool();
            this.fileStarter.setParameters(filePathVariable.getVariable());
        }

        return this.fileStarter;
    }

    public boolean isRunInFileDirectory() {
        return this.runInFileDirectory;
    }

    public void setRunInFileDirectory(boolean runInFileDirectory) {
        this.runInFileDirectory = runInFileDirectory;
    }

    /**
     * Gives "edit" or "open" for system entries and the tool's command otherwise. The command
     * column shows this value.
     */
    public String getOpenAction() {
        if (this.systemOpenOrEdit) {
            return this.systemEdit ? "edit" : "open";
        } else {
            return this.getFileStarter().getCommand();
        }
    }

    /**
     * Null for system entries, which take no arguments.
     */
    public String getOpenArguments() {
        return this.systemOpenOrEdit ? null : this.getFileStarter().getParameters();
    }

    public Launchable createLauncher(File file, String encoding, ActionContext2 executor, ValueSource parent) {
        if (this.systemOpenOrEdit) {
            return new SystemFileAction(this, file, parent);
        } else {
            // Without an explicit encoding, the JVM's file.encoding property is used.
            if (encoding == null) {
                encoding = System.getProperty("file.encoding");
            }

            // Only tool entries that run in the file's directory get a working directory;
            // otherwise null is passed on.
            File workingDirectory = this.runInFileDirectory ? file.getParentFile() : null;
            HashMap values = new HashMap();
            filePathVariable.putValue(file.getAbsolutePath(), values);
            encodingVariable.putValue(encoding, values);
            return new ProcessLauncher(this.fileStarter, values, "File Type", workingDirectory, executor, parent);
        }
    }

    /**
     * The name should already be normalized, as FileTypeRegistry.findFileType does, so it compares
     * like the normalized pattern. A system entry matches only while the desktop supports its
     * action. A tool entry matches only once it has a tool.
     */
    public boolean matches(String fileName) {
        if (this.patternMatcher != null && this.patternMatcher.matches(fileName)) {
            if (this.systemOpenOrEdit) {
                DesktopActions desktop = DesktopActions.getInstance();
                if (desktop == null) {
                    return false;
                } else {
                    return this.systemEdit ? desktop.isEditSupported() : desktop.isOpenSupported();
                }
            } else {
                return this.fileStarter != null;
            }
        } else {
            return false;
        }
    }

    /**
     * Null for system entries, which leaves their cell in the working-directory column blank.
     */
    public String getWorkingDirectoryLabel(String workingDirectory) {
        if (this.systemOpenOrEdit) {
            return null;
        } else {
            return this.runInFileDirectory ? ExternalToolMessages.getFileDirectoryLabel() : ExternalToolMessages.getWorkingDirectoryLabel(workingDirectory);
        }
    }

    @Override
    public void writeTo(StateWriter writer) {
        writer.writeString("filePattern", this.pattern);
        writer.writeBoolean("systemOpenOrEdit", this.systemOpenOrEdit);
        writer.writeBoolean("systemEdit", this.systemEdit);
        // System entries skip the tool and working-directory keys, so those values are not saved
        // for them.
        if (!this.systemOpenOrEdit) {
            writer.writePersistable("fileStarter", this.fileStarter);
            writer.writeBoolean("runInFileDirectory", this.runInFileDirectory);
        }

    }

    @Override
    public void readFrom(StateReader reader) throws KeywordFormatException {
        this.setFilePattern(reader.readString("filePattern", (String)null));
        this.systemOpenOrEdit = reader.readBoolean("systemOpenOrEdit", false);
        this.systemEdit = reader.readBoolean("systemEdit", false);
        this.fileStarter = (ExternalTool)reader.readPersistable("fileStarter", (Persistable)null);
        this.runInFileDirectory = reader.readBoolean("runInFileDirectory", this.runInFileDirectory);
    }
}
