/*
 * Hides, disposes and clears the shared splash window; does nothing when none exists.
 */
package talvatra;

final class SplashHider implements Runnable {
    public void run() {
        if (SplashScreen.instance == null) return;

        SplashScreen.instance.setVisible(false);
        SplashScreen.instance.dispose();
        SplashScreen.instance = null;
    }
}
