/*
 * Supplies the texts for the external tools page and its editor dialog, reusing the command and
 * arguments labels from CommandMessages.
 */
package talvatra;

public final class ExternalToolMessages {
    public static String getFilePatternLabel() {
        return "File Pattern";
    }

    /**
     * Prefixes the given directory text. For example, "Home" becomes "Home working directory".
     */
    public static String getWorkingDirectoryLabel(String workingDirectory) {
        return workingDirectory + " working directory";
    }

    public static String getCommandLabel() {
        return CommandMessages.getCommandLabel();
    }

    public static String getArgumentsLabel() {
        return CommandMessages.getArgumentsLabel();
    }

    public static String getDescription() {
        // The top-to-bottom search described here is how FileTypeRegistry.findFileType returns the
        // first matching entry.
        return "Define external tools (e.g. file editors or viewers) which will be used when the Open command is invoked. The following list is searched from top to down until a matching pattern is found.";
    }

    public static String getFilePatternEmptyError() {
        return "Please enter the file pattern.";
    }

    public static String getFileDirectoryLabel() {
        return "File's directory";
    }

    public static String getRunInLabel() {
        return "Run In";
    }

    public static String getTitle() {
        return "External Tools";
    }

    public static String getWildcardHint() {
        // The non-breaking spaces keep each wildcard next to its explanation when the label wraps.
        return "Valid wildcards are ?\u00a0(one arbitrary character) and *\u00a0(any number of arbitrary characters). Separate multiple patterns by comma. Example:\u00a0*.txt,\u00a0*.html";
    }
}
