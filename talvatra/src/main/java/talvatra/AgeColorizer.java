/*
 * Colors each annotated line by how old its change is, using one of two age metrics. The
 * constructor builds both metrics and hands itself to a mode selector, whose radio buttons call
 * setMode; setMode swaps the metric and asks the refresher to repaint. update must run after the
 * annotation data is loaded, so that each metric has prepared its ranges before colorOf asks for
 * positions.
 */
package talvatra;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

final class AgeColorizer extends Colorizer {

  private final AnnotationData data;
  private final List modes;
  private final AgeModeSelector modeSelector;
  private AgeMetric mode;

  public AgeColorizer(Refresher refresher, AnnotationData data) {
    super(refresher);
    this.data = data;
    modes = new ArrayList();
    modes.add(new RevisionOrderMetric());
    modes.add(new DateRangeMetric());
    mode = (AgeMetric) modes.get(0);
    // The selector is built last because its constructor reads getMode and getModes, which must
    // already be filled.
    modeSelector = new AgeModeSelector(this);
  }

  /**
   * The position is clamped to 0..1, so the hue runs from 0.6 at position 0 down to 0 at position
   * 1, and a line at 0.5 gets hue 0.3.
   */
  @Override
  public Color colorOf(AnnotatedLine line) {
    // older lines get a hue towards blue, newer ones towards red
    return Color.getHSBColor(0.6f - ((float) Ranges.clamp(mode.position(line), 0.0, 1.0) * 0.6f), 0.15f, 0.95f);
  }

  @Override
  public JComponent createControl() {
    return modeSelector.getComponent();
  }

  public String getName() {
    return ColumnLabels2.getAgeLabel();
  }

  @Override
  public void update() {
    for (Iterator iterator = modes.iterator(); iterator.hasNext();) {
      final AgeMetric metric = (AgeMetric) iterator.next();
      metric.prepare(data);
    }
  }

  public List getModes() {
    return Collections.unmodifiableList(modes);
  }

  public AgeMetric getMode() {
    return mode;
  }

  public void setMode(AgeMetric mode) {
    this.mode = mode;
    refresh();
  }
}
