/*
 * Supplies the fixed title and description strings for closing the open project.
 */
package talvatra;

public final class CloseTexts {

    public static String getTitle() {
        return "Close";
    }

    public static String getDescription() {
        return "Close the currently opened project.";
    }
}
