/*
 * Shows two radio buttons, Revision and Time, that switch the age colorizer between its
 * revision-order metric and its date-range metric. Both buttons share one button group and report
 * changes to onMessage. onMessage picks the metric that matches the Revision button's state and
 * passes it to setMode. The starting button is chosen from the colorizer's current mode before the
 * layout is built.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

final class AgeModeSelector implements MessageListener {

  private final AgeColorizer colorizer;
  private final RadioButtonItem timeButton;
  private final RadioButtonItem revisionButton;
  private final TableGridLayoutFactory layout;

  public AgeModeSelector(AgeColorizer colorizer) {
    this.colorizer = Preconditions.notNull(colorizer);

    final ButtonGroup group = new ButtonGroup();
    timeButton = new RadioButtonItem("Time", group);
    revisionButton = new RadioButtonItem("Revision", group);

    timeButton.addListener(this);
    revisionButton.addListener(this);

    selectInitialButton(colorizer);

    layout = new EditorLayouts();
    final int row = layout.addRowStretchOnResize();
    layout.addComponent(revisionButton.getComponent(), row, layout.addColumnNoStretch());
    layout.addColumnBetweenComponents();
    layout.addComponent(timeButton.getComponent(), row, layout.addColumnNoStretch());
  }

  /**
   * Any change event from either button leads here; when Revision is not selected, the date-range
   * metric is chosen.
   */
  public void onMessage(ChangeEvent2 changeEvent) {
    final AgeMetric metric = revisionButton.isSelected() 
      ? findMode(colorizer, RevisionOrderMetric.class)
      : findMode(colorizer, DateRangeMetric.class);
    
    colorizer.setMode(metric);
  }

  public JComponent getComponent() {
    return layout.getContainer();
  }

  private void selectInitialButton(AgeColorizer colorizer) {
    // The current mode and the list entry are compared by identity.
    if (colorizer.getMode() == findMode(colorizer, RevisionOrderMetric.class)) {
      revisionButton.selectIfFirst();
    } else {
      timeButton.selectIfFirst();
    }
  }

  /**
   * Scans the colorizer's modes in order and returns the first one that is an instance of the
   * given class; if none matches, it reaches a failing Preconditions.check and then returns null.
   */
  private static AgeMetric findMode(AgeColorizer colorizer, Class modeClass) {
    for (Iterator iterator = colorizer.getModes().iterator(); iterator.hasNext();) {
      final AgeMetric metric = (AgeMetric) iterator.next();
      if (modeClass.isInstance(metric)) {
        return metric;
      }
    }

    Preconditions.check(false);
    return null;
  }
}
