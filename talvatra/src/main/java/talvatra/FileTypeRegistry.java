/*
 * Holds the ordered list of FileType rules and finds the first rule matching a file name. Order
 * therefore decides priority, as the page's description tells the user. addDefaults appends one
 * catch-all "*" rule suited to the runtime and platform. The first lookup on Windows also rewrites
 * one stored cmd.exe parameter form.
 */
package talvatra;

import java.util.Iterator;

public final class FileTypeRegistry {
    private final ObservableList types = new ObservableList();
    /**
     * Set by the first findFileType call and never reset, so the rewrite below runs at most once
     * per registry.
     */
    private boolean defaultsAdded;

    public ObservableList getTypes() {
        return this.types;
    }

    public FileType findFileType(String fileName) {
        if (!this.defaultsAdded) {
            this.defaultsAdded = true;
            if (Platform.isWindows()) {
                // Rewrites the legacy "start" invocation of cmd.exe once
                Iterator iterator = this.types.iterator();

                while (iterator.hasNext()) {
                    FileType fileType = (FileType)iterator.next();
                    ExternalTool tool = fileType.getFileStarter();
                    if (tool != null) {
                        String command = tool.getCommand();
                        // Only the exact pair of cmd.exe and "/c start ${filePath}" is changed, to
                        // "/c ${filePath}". Any other parameters stay as they are.
                        if (command != null && command.equals("cmd.exe") && tool.getParameters().equals("/c start ${filePath}")) {
                            tool.setParameters("/c ${filePath}");
                        }
                    }
                }
            }
        }

        // Normalized in the same way as the patterns in FileType.setFilePattern, so the two
        // compare alike.
        String normalizedName = StringUtil.normalize(fileName);
        Iterator iterator = this.types.iterator();

        FileType fileType;
        // Returns the first matching entry, or null when none matches or the list is empty.
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            fileType = (FileType)iterator.next();
        } while(!fileType.matches(normalizedName));

        return fileType;
    }

    /**
     * Appends one "*" entry. The first branch that applies wins: isJava16OrLater gives a system
     * open entry, Windows gives cmd.exe, and macOS gives /usr/bin/open. On any other platform
     * nothing is added. Each call appends again, so calling it twice duplicates the entry.
     */
    public void addDefaults() {
        FileType fileType;
        if (JavaVersion.isJava16OrLater()) {
            fileType = new FileType();
            fileType.setFilePattern("*");
            fileType.setSystemOpenOrEdit(true);
            fileType.setRunInFileDirectory(true);
            this.types.add(fileType);
        } else if (Platform.isWindows()) {
            fileType = new FileType();
            fileType.setFilePattern("*");
            fileType.getFileStarter().setCommand("cmd.exe");
            fileType.getFileStarter().setParameters("/c ${filePath}");
            fileType.setRunInFileDirectory(true);
            this.types.add(fileType);
        } else if (Platform.isMacOs()) {
            fileType = new FileType();
            fileType.setFilePattern("*");
            fileType.getFileStarter().setCommand("/usr/bin/open");
            fileType.getFileStarter().setParameters("${filePath}");
            fileType.setRunInFileDirectory(true);
            this.types.add(fileType);
        }

    }
}
