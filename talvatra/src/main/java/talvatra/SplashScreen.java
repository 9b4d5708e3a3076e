/*
 * Startup splash window that shows the splash icon. showSplash and hideSplash run their work on
 * the event thread and share the static instance with the shower and hider tasks.
 */
package talvatra;

import javax.swing.JWindow;

/**
 * Our startup splash screen.
 *
 */
public final class SplashScreen extends JWindow {
    static SplashScreen instance;

    public static void showSplash() {
        if (instance != null) {
            instance.toFront();
            return;
        }

        // Setting this system property to false skips the splash.
        final String show = System.getProperty("talvatra.splashScreen.show");
        if ("false".equals(show)) return;

        EdtChecks.runOnEdt(new SplashShower());
    }

    public static void hideSplash() {
        EdtChecks.runOnEdt(new SplashHider());
    }

    SplashScreen() {
        final IconLabel splashIconLabel = new IconLabel(Icons.getSplashIcon());
        getContentPane().add(splashIconLabel);
        pack();
    }
}
