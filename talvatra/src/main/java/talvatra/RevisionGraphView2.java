/*
 * Component provider for the revision graph legend. Loading settings applies the saved colors to
 * the legend, and saving passes the colors object to unsetLegend.
 */
package talvatra;

import javax.swing.JComponent;

public final class RevisionGraphView2 implements ComponentProvider3 {

  private final RevisionGraphLegend view;

  public RevisionGraphView2(EditionComponents editions) {
    view = new RevisionGraphLegend(editions);
  }

  public String getTitle() {
    return "Revision Graph";
  }

  public JComponent getComponent() {
    // Each call builds a new panel from the same legend.
    return view.createPanel();
  }

  public void loadSettings(RevisionGraphSettings2 settings) {
    view.setLegend(settings.getColors());
  }

  public void saveSettings(RevisionGraphSettings2 settings) {
    view.unsetLegend(settings.getColors());
  }
}
