/*
 * Fixed titles and descriptions for two selection actions: selecting committable files, and
 * selecting the deepest common directory of the selected files.
 */
package talvatra;

public final class SelectCommittableTexts {

    public static String getTitle() {
        return "Select Committable Files";
    }

    public static String getDescription() {
        return "Select all visible, committable files.";
    }

    public static String getDirectoryTitle() {
        return "Select Directory";
    }

    public static String getDirectoryDescription() {
        return "Select the deepest common directory for the selected files.";
    }
}
