package talvatra;

/**
 * Labels of the project manager's actions.
 */
public final class Labels {
    private Labels() {
    }

    public static String rename() {
        return "Rename";
    }
}
