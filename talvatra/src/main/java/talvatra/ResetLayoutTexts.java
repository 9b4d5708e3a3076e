/*
 * Fixed label and tooltip text for the command that resets the perspective layout.
 */
package talvatra;

public final class ResetLayoutTexts {

    public static String getResetLabel() {
        return "Reset to Default";
    }

    public static String getResetTooltip() {
        return "Reset the current perspective the its default layout.";
    }
}
