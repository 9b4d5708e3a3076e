/*
 * Supplies the fixed title and description strings for clearing the Output tool window.
 */
package talvatra;

public final class ClearTexts {

    public static String getTitle() {
        return "Clear";
    }

    public static String getDescription() {
        return "Clear the Output tool window.";
    }
}
