/*
 * Creates the splash window, stores it as the shared instance, centers it on screen and shows it.
 */
package talvatra;

import java.awt.Component;

final class SplashShower implements Runnable {
    public void run() {
        SplashScreen.instance = new SplashScreen();
        UiUtils.centerOnScreen((Component) SplashScreen.instance);
        SplashScreen.instance.setVisible(true);
    }
}
