/*
 * Highlights lines whose revision is at or after a chosen threshold revision. The threshold
 * control drives it. setThreshold stores the threshold and updates the control without repainting,
 * while applyThreshold stores it and repaints.
 */
package talvatra;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.ListCellRenderer;

public final class RevisionColorizer extends Colorizer {

  private static final Color HIGHLIGHT_COLOR = new Color(0xE0, 0xE8, 0xFF);
  private final RevisionThresholdControl control;
  private LineRevision threshold;

  public RevisionColorizer(Refresher refresher, AnnotationData data, ListCellRenderer revisionRenderer) {
    super(refresher);
    control = new RevisionThresholdControl(this, data, revisionRenderer);
  }

  @Override
  public Color colorOf(AnnotatedLine line) {
    // With no threshold, no line is highlighted. A line whose revision compares below the
    // threshold gets null, and an equal or later revision gets the highlight.
    if (threshold == null) {
      return null;
    }

    if (line.getRevision().compareTo(threshold) < 0) {
      return null;
    }

    return HIGHLIGHT_COLOR;
  }

  @Override
  public JComponent createControl() {
    return control.getComponent();
  }

  public String getName() {
    return ColumnLabels2.getRevisionLabel();
  }

  @Override
  public void update() {
    control.update();
  }

  public LineRevision getThreshold() {
    return threshold;
  }

  /**
   * Keeps the control in step with the threshold; the view is not repainted here.
   */
  public void setThreshold(LineRevision threshold) {
    this.threshold = threshold;
    control.update();
  }

  void applyThreshold(LineRevision threshold) {
    this.threshold = threshold;
    refresh();
  }
}
