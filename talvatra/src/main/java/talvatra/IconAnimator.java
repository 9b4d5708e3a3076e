package talvatra;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.Timer;

/**
 * Shows a busy animation in place of an icon: while animating, the spinner frame of the moment
 * (see {@link SpinnerIcons}) is handed to setIcon every 50 ms; when stopped, the base icon again.
 */
public abstract class IconAnimator {
  private final Icon base;
  private final Timer timer;

  protected IconAnimator(Icon base) {
    this.base = base;
    this.timer = new Timer(50, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setIcon(SpinnerIcons.currentFrame());
      }
    });
  }

  /**
   * Called on the event dispatch thread.
   */
  protected abstract void setIcon(Icon icon);

  public void setAnimating(boolean animating) {
    if (animating == timer.isRunning()) {
      return;
    }
    if (animating) {
      setIcon(SpinnerIcons.currentFrame());
      timer.start();
    } else {
      timer.stop();
      setIcon(base);
    }
  }
}
