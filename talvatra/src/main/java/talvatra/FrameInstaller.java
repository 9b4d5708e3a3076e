package talvatra;

import javax.swing.JFrame;

/**
 * Installs a status bar along the bottom edge of a frame.
 */
public final class FrameInstaller {
  private FrameInstaller() {
  }

  public static void install(JFrame frame, TagItemSource statusBar) {
    ValueDisplays.attach(frame, statusBar);
  }
}
