/*
 * Base for strategies that color lines. Each one keeps the Refresher it was created with, so
 * refresh redraws the view that shows its colors. Subclasses supply a color per line, an optional
 * control and an update step.
 */
package talvatra;

import java.awt.Color;

import javax.swing.JComponent;

public abstract class Colorizer implements NamedItem2 {

  private final Refresher refresher;

  protected Colorizer(Refresher refresher) {
    Preconditions.notNull(refresher);
    this.refresher = refresher;
  }

  public final void refresh() {
    refresher.refresh();
  }

  public abstract Color colorOf(AnnotatedLine line);
  public abstract JComponent createControl();
  public abstract void update();
}
