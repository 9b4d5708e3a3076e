/*
 * Fixed English strings for refresh-related menu items, tool tips, options and dialog labels, each
 * returned from its own static method.
 */
package talvatra;

public final class RefreshLabels {
    /**
     * Returns the same text as refreshShortName, refreshMenuName and refreshToolTip, so each call
     * site can pick its own method.
     */
    public static String refreshName() {
        return "Refresh";
    }

    public static String refreshShortName() {
        return "Refresh";
    }

    public static String refreshDescription() {
        return "Refresh the file system information.";
    }

    public static String refreshMenuName() {
        return "Refresh";
    }

    public static String manualRefreshName() {
        return "Manually Refresh";
    }

    public static String autoRefreshOnActivationName() {
        return "Refresh Automatically on Window Activation";
    }

    /**
     * RefreshOptionsPanel also uses this as its dialog title.
     */
    public static String refreshToolTip() {
        return "Refresh";
    }

    /**
     * Labels the RefreshOptionsPanel choice that makes RefreshController reload fully.
     */
    public static String scanRecursivelyName() {
        return "Scan and refresh recursively";
    }

    /**
     * Labels the RefreshOptionsPanel choice that reset calls selectIfFirst on.
     */
    public static String refreshScannedOnlyName() {
        return "Refresh only scanned directories";
    }

    public static String cleanupIfNeededName() {
        return "Perform 'cleanup' if necessary";
    }

    public static String recursiveUnversionedName() {
        return "Recursively scan unversioned directories";
    }

    public static String remoteStateOnRefreshName() {
        return "When Refreshing the Remote State";
    }

    public static String remoteStateWithLocalRefreshName() {
        return "Refresh Remote State with local Refresh";
    }

    public static String includeExternalsName() {
        return "Include externals";
    }

    public static String scanLocksName() {
        return "Scan locks";
    }

    public static String refreshRemoteStateName() {
        return "Refresh Remote State";
    }

    public static String remoteRefName() {
        return "Remote Ref.";
    }

    public static String refreshRemoteStateDescription() {
        return "Refresh remote state for the selected directories/files.";
    }

    public static String clearRemoteStateName() {
        return "Clear Remote State";
    }

    public static String clearRemoteStateDescription() {
        return "Clears remote state information.";
    }
}
